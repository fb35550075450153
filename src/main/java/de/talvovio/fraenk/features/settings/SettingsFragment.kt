/*
 * The settings screen inflates a data-bound layout, gives it the view model and a back handler,
 * and reacts to the view model's dialog signal by offering to open the system security settings.
 * Control runs from onCreateView, which sets up the binding and an observer on showDialog, to
 * showNavigateToSecuritySettingsDialog, which builds and shows an alert. The alertDialog field is
 * the only state kept between signals. It lets a repeated signal be ignored while the earlier
 * dialog is still on screen.
 */
package de.talvovio.fraenk.features.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import databinding.FragmentSettingsBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.dialogs.TalvovioAlertDialog

class SettingsFragment : BaseFragment() {
    override val screenName: String = "settings"

    private val viewModel: SettingsViewModel by viewModels()

    private var alertDialog: TalvovioAlertDialog.Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil
            .inflate<FragmentSettingsBinding>(inflater, R.layout.fragment_settings, container, false)
            .apply {
                onBackClick = View.OnClickListener {
                    // Popping up to settingsFragment with inclusive set to true removes this
                    // screen itself from the back stack, not just what lies above it.
                    findNavController().popBackStack(
                        R.id.settingsFragment,
                        true
                    )
                }
                viewModel = this@SettingsFragment.viewModel
                // Tying the binding to the view lifecycle lets LiveData used in the layout update
                // the views and stop when the view is destroyed.
                lifecycleOwner = viewLifecycleOwner
            }

        // The emitted value is ignored, so any emission opens the dialog, whether it is true or
        // false.
        viewModel.showDialog.observe(
            viewLifecycleOwner,
            Observer {
                showNavigateToSecuritySettingsDialog()
            }
        )

        return binding.root
    }

    private fun showNavigateToSecuritySettingsDialog() {
        // A dialog that is still visible makes this return early. A dismissed one is replaced by a
        // new instance.
        alertDialog?.let {
            if (it.isShowing) return
        }

        alertDialog = TalvovioAlertDialog(requireContext()).apply {
            setTitle(getString(R.string.settings_fingerprint_nav_to_settings_title))
            setMessage(getString(R.string.settings_fingerprint_nav_to_settings_message))

            setPositiveButton(getString(R.string.settings_fingerprint_nav_to_settings_pos_btn)) { _ ->
                val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Fall back to the general settings screen
                    intent.action = Settings.ACTION_SETTINGS
                    startActivity(intent)
                }
            }
        }.create()

        alertDialog?.show()
    }
}

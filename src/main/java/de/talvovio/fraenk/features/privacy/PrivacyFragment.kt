/*
 * Shows the privacy policy screen, bound to PrivacyViewModel through data binding. The navigation
 * argument checked seeds the view model's finish flag. When the screen resumes without policy text
 * and with no error dialog showing, it asks the view model to load the policy. A failed load sets
 * policyUpdated, and this fragment answers it with a dialog that cannot be dismissed: retry loads
 * the policy again and cancel navigates up.
 */
package de.talvovio.fraenk.features.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.PrivacyBinding
import af.PrivacyFragmentArgs
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.navigateUp
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import ie.ViewListener

class PrivacyFragment : BaseFragment() {

    private val viewModel: PrivacyViewModel by viewModels()
    /**
     * Also reported to the base fragment as the screen name.
     */
    private val regulationKey = "privacy_regulation"

    override val screenName get() = regulationKey

    override val isTrackingEnabled = false

    override val isBackEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding = DataBindingUtil
            .inflate<PrivacyBinding>(inflater, R.layout.fragment_privacy, container, false)
            .apply {
                // Only buttonStart is handled, and it navigates forward; any other id is ignored.
                listener = ViewListener { view, id ->
                    when (id) {
                        R.id.buttonStart -> {
                            navigateForward(view)
                        }
                    }
                }
                viewModel = this@PrivacyFragment.viewModel
                lifecycleOwner = viewLifecycleOwner
            }
        // requireArguments throws if the fragment was created without arguments.
        val args = PrivacyFragmentArgs.fromBundle(requireArguments())

        viewModel.finish.value = args.checked

        val dataView = dataBinding.root

        // Tied to the view lifecycle, so the dialog can only appear while the view exists.
        viewModel.policyUpdated.observe(viewLifecycleOwner) { showErrorDialog(dataView) }

        return dataView
    }

    override fun onResume() {
        super.onResume()

        val dataView = view

        // Loads only when the view exists, no error dialog is visible, and no text has been loaded
        // yet. A visible dialog leaves retrying to its button, and loaded text is not fetched
        // again when the screen comes back.
        if (dataView != null && ((errorView == null) || !errorView!!.isShown) && viewModel.fullyCheckedText.value == null) {
            viewModel.updatePrivacyPolicy(dataView)
        }
    }

    /**
     * Keeps the last error dialog so onResume can check whether it is still shown.
     */
    private var errorView: ViewGroup? = null

    fun showErrorDialog(windowContent: View) {
        errorView = (windowContent.showMessageWithDefaults(
            content = windowContent.context.getString(R.string.error_dialog_message),
            actionLabel = windowContent.context.getString(R.string.dialog_retry),
            action = { viewModel.updatePrivacyPolicy(windowContent) },
            cancellationAction = { windowContent.navigateUp() },
            dismissable = false
        )) as ViewGroup
    }
}

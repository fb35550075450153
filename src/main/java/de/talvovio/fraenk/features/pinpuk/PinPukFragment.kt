/*
 * Shows the PIN and PUK in a dialog bound to a view model kept by the hosting activity. The layout
 * is inflated through data binding and attached to this view model, and a close icon dismisses the
 * dialog. The dialog window is marked secure.
 */
package de.talvovio.fraenk.features.pinpuk

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.databinding.PinPukBinding
import de.talvovio.fraenk.R
import de.talvovio.injection.InjectedViewModelFactory

class PinPukFragment : DialogFragment() {

    companion object {
        const val NONE = 0
    }

    /**
     * Scoped to the activity, so loaded values outlive this dialog and are shared with other users
     * of that activity.
     */
    private val viewModel by viewModels<PinPukViewModel>({ requireActivity() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataBindingUtil.inflate<PinPukBinding>(
            inflater,
            R.layout.fragment_pin_puk,
            container,
            false
        ).run {
            // Ties binding updates to the view's lifecycle, which ends before the fragment's own.
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@PinPukFragment.viewModel)
            closeDialogIcon.setOnClickListener {
                dismiss()
            }
            root
        }
    }

    /**
     * Uses an empty bundle when no arguments were set.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        InjectedViewModelFactory(requireContext(), this, arguments ?: Bundle())


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Keeps the window out of screenshots and non-secure displays.
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}

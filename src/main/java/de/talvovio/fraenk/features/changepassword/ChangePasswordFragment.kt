/*
 * Inflates the change-password screen through data binding, hands it the view model, and turns the
 * view model's signals into feedback: a fading message for a wrong current password, a dismissable
 * error toast for generic failures, and a full-screen progress overlay while a submit runs. Back
 * navigation is blocked while submitting. The keyboard is shown each time the screen resumes.
 */
package de.talvovio.fraenk.features.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.ChangePasswordBinding
import de.talvovio.fraenk.R
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.ProgressHandler
import de.talvovio.fraenk.shared.utils.TalvovioToast
import de.talvovio.fraenk.shared.utils.showFadingInfoMessage
import utils.KeyboardUtils
import javax.inject.Inject

class ChangePasswordFragment : BaseFragment() {

    @Inject
    private lateinit var toast: TalvovioToast

    /**
     * Scoped to this fragment by viewModels(); the public viewModel getter returns this same
     * instance to code outside the fragment, such as the click closure.
     */
    private val viewModelProvider: ChangePasswordViewModel by viewModels()

    val viewModel: ChangePasswordViewModel
        get() = viewModelProvider

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun handleBack() {
        // Reads the current submitting flag, so a back press while a request is running is ignored
        // rather than leaving the screen mid-submit.
        if (!viewModelProvider.isSubmitting.current()) {
            super.handleBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ChangePasswordBinding>(
            inflater, R.layout.fragment_change_password, container, false
        )
        binding.onBackClick = View.OnClickListener { handleBack() }
        binding.viewModel = viewModelProvider
        // Needed so observable values bound in the layout refresh it, and stop doing so once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.liveValidationView.type = InputRulesLiveValidationView.Type.PASSWORD


        // Each observer uses viewLifecycleOwner, so it detaches with the view and is not
        // registered twice when the view is recreated.
        viewModelProvider.showCurrentPasswordInvalid.observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                binding.root.showFadingInfoMessage(binding.root.context.getString(R.string.error_current_password))
            }
        })
        viewModelProvider.showGenericError.observe(viewLifecycleOwner, this@ChangePasswordFragment::showGenericError)
        viewModelProvider.isSubmitting.observe(viewLifecycleOwner, this@ChangePasswordFragment::isSubmitting)
        return binding.root
    }

    private fun showGenericError(show: Boolean) {
        if (show) {
            toast.showDismissableErrorMessage(
                R.string.generic_error_title,
                R.string.generic_error_description
            )
        }
    }

    private fun isSubmitting(isSubmitting: Boolean) {
        // Called for both true and false, so the overlay is shown when a submit starts and hidden
        // again when it ends.
        ProgressHandler(requireActivity() as BaseActivity).showFullScreenProgress(isSubmitting, "change_password")
    }

    override fun onResume() {
        // The keyboard is requested on every resume, including returns from the background, before
        // the base class resumes.
        KeyboardUtils.showKeyboard(requireView())
        super.onResume()
    }
}

/*
 * Shows a waiting screen for a contract that is not yet active and reloads it through
 * PendingContractViewModel each time the fragment resumes. Errors from the view model open a retry
 * dialog that repeats the same reload. Back navigation is disabled, and navigating to the login
 * destination resets the back stack first.
 */
package de.talvovio.fraenk.features.pendingcontract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.PendingContractBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.BaseFragmentViewModel as NavigationViewModel
import navigation.clearBackStack as resetBackStack

class PendingContractFragment : BaseFragment() {

    override val isBackEnabled = false

    override fun navigateTo(navigateToAction: NavigationViewModel.NavigationAction.NavigateTo) {
        // The reset happens before the base class performs the navigation, so it only affects
        // moves to the login screen.
        if (navigateToAction.destinationId == R.id.loginFragment) {
            findNavController().resetBackStack()
        }

        super.navigateTo(navigateToAction)
    }


    override fun shouldShowChat() = true

    private val viewModel by viewModels<PendingContractViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PendingContractBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData used in the layout would not update the bound views.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setPendingContractViewModel(viewModel)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        hideToolbar()
        // This runs on every resume, including a return from the background, and makes the same
        // call as the retry action.
        viewModel.refreshContract(requireView(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not show duplicate dialogs.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorDialog ->
            showRetryDialog(errorDialog)
        }
    }

    private fun showRetryDialog(message: String) {
        showErrorMessage(
            message = message, actionName = getString(R.string.dialog_retry),
            action = { viewModel.refreshContract(requireView(), refresh = false) },
            false,
            cancellable = true
        )
    }

    override val screenName = "wait_for_progress"

    override fun onScreenReady() {
        // requireActivity throws if the fragment is not attached.
        viewModel.reviewHelper.startReview(requireActivity())
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}

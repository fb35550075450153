/*
 * Hosts the verification-token Compose screen and carries out the events from its view model. An
 * error becomes a message on the fragment's view. On success, the fragment writes "email_changed"
 * = true into the saved state of the previous back stack entry. It then pops back to the customer
 * data screen, which stays on the stack. The toolbar is switched to a close icon each time the
 * fragment starts.
 */
package de.talvovio.fraenk.features.editEmail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.editEmail.EnterVerificationTokenViewModel.UiEvent
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showMessage
import navigation.requirePreviousBackStackEntry

class EnterVerificationTokenFragment : BaseFragment() {

    private val viewModel: EnterVerificationTokenViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            id = R.id.enter_verification_token_compose_view
            // Ties the composition's lifetime to the fragment's view lifecycle rather than to the
            // fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EnterVerificationTokenScreen(viewModel)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, so the icon is set again each time the fragment becomes visible. A
        // null toolbar skips it.
        getToolbar()?.setNavigationIcon(R.drawable.ic_close)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, { navigationAction ->

            when (navigationAction) {
                is UiEvent.ShowError -> view.showMessage(navigationAction.message)
                UiEvent.Success -> {
                    findNavController().apply {
                        // The flag is stored before popping, so the previous back stack entry
                        // already holds it when it is shown again.
                        requirePreviousBackStackEntry(this).savedStateHandle.set(
                            "email_changed", true)
                        // Passing false pops everything above customerDataFragment but keeps that
                        // destination itself.
                        popBackStack(R.id.customerDataFragment, false)
                    }

                }
            }
        })
    }

}

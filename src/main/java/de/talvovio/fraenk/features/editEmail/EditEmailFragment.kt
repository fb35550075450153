/*
 * Hosts the email edit screen as Compose content and shares one view model between that screen and
 * the fragment. The fragment observes the view model's events and turns each one into an error
 * message or a navigation to the customer data destination that carries the current email.
 */
package de.talvovio.fraenk.features.editEmail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.navigate
import de.talvovio.fraenk.shared.utils.showError
import androidx.navigation.NavOptions

class EditEmailFragment : BaseFragment() {

    private val viewModel by viewModels<EditEmailViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        id = R.id.edit_email_compose_view
        // Disposes the composition when the view tree's lifecycle is destroyed, so the composition
        // follows the fragment's view rather than the fragment itself.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            EditEmailScreen(viewModel = viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, and skipped when getToolbar returns null.
        getToolbar()?.setNavigationIcon(R.drawable.ic_close)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not add a second one.
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is NavigationActions.ShowError -> {
                    showError(view, it.message)
                }
                NavigationActions.ScreenNavigator -> {

                    // Read at the moment of navigation, so the address passed on is whatever the
                    // view model holds then.
                    val email = viewModel.email.value

                    navigate(
                        view,
                        EditEmailFragmentDirections.ToCustomerDataFragment(
                            email,
                            ""
                        ),
                        NavOptions.Builder()
                            .setPopUpTo(
                                R.id.customerDataFragment,
                                false
                            ).build()
                    )
                }
            }
        }
    }
}

/*
 * Hosts the onboarding privacy screen in Compose and reacts to the view model's events. On each
 * resume the policy text is requested only when nothing has been loaded yet and no error message
 * from an earlier load is on screen. Errors show a message whose retry action requests the policy
 * again, and the returned view is kept in dialogView so onResume can check it. Acceptance is
 * recorded whenever the fragment's view is destroyed.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults

class OnboardingPrivacyFragment : BaseFragment() {

    val viewModel: OnboardingPrivacyViewModel by viewModels()

    /**
     * Holds the view returned for the last error message. It stays null until the first error.
     */
    var dialogView: View? = null
    override val isTrackingEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            id = R.id.onboarding_privacy_compose_view
            // Disposes the composition together with the fragment's view lifecycle, so it does not
            // outlive the view while the fragment sits on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    OnboardingPrivacyScreen(viewModel)
                }
            }
        }
    }

    fun isToolbarVisible() = false

    fun isBottomNavVisible() = false

    override fun onResume() {
        super.onResume()
        view?.apply {
            // Reload the policy only if no error snackbar is showing and nothing is loaded yet
            if ((dialogView == null || dialogView?.isShown?.not() == true) && viewModel.policyText.current().isEmpty()) {
                viewModel.updatePrivacyPolicy(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                OnboardingPrivacyViewModel.ViewEvent.Close -> {
                    findNavController().apply {
                        // When the current destination is the tracking opt-in screen, that entry
                        // is popped inclusively. Otherwise only one step is navigated up.
                        if (currentBackStackEntry?.destination?.id == R.id.trackingOptInFragment) {
                            popBackStack(R.id.trackingOptInFragment, true)
                        } else {
                            navigateUp()
                        }
                    }
                }

                is OnboardingPrivacyViewModel.ViewEvent.ShowError -> {
                    // Keeping the returned view lets onResume skip a reload while this message is
                    // still shown.
                    dialogView = view.showMessageWithDefaults(
                        view.context.getString(event.message),
                        view.context.getString(R.string.dialog_retry),
                        action = {
                            viewModel.updatePrivacyPolicy(view)
                        },
                    )
                }

                is OnboardingPrivacyViewModel.ViewEvent.LaunchIntent -> {
                    requireContext().startActivity(event.intent)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Runs unconditionally on every view teardown, before the superclass cleanup.
        viewModel.acceptPrivacy()
        super.onDestroyView()
    }
}

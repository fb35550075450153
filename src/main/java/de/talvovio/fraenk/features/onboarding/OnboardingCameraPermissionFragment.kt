/*
 * Shows the camera permission onboarding screen in a ComposeView and, once the user has been sent
 * to the app settings, opens the IBAN scan screen on the next resume. The screen's callback only
 * sets a flag, and onResume, which runs when the user returns from settings, acts on it.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment

class OnboardingCameraPermissionFragment : BaseFragment() {

    override val isTrackingEnabled = false
    override val isBackEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            id = R.id.onboarding_camera_permission_compose_view
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // on window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenContent()
            }
        }
    }

    @Composable
    private fun ScreenContent() {
        AppTheme {
            OnboardingCameraPermissionScreen(
                setSettingsOpened = { shouldNavigateToScanIban = true }
            )
        }
    }

    // Set once the user was sent to the app settings; the IBAN scan opens when the fragment resumes.
    private var shouldNavigateToScanIban: Boolean = false

    override fun onResume() {
        super.onResume()
        getToolbar()?.setNavigationIcon(R.drawable.ic_close)

        if (shouldNavigateToScanIban) {
            try {
                // Popping up to the SEPA input destination (kept) before adding the scan screen
                // means back from the scan skips this permission screen.
                requireView().findNavController().navigate(
                    R.id.action_onboardingCameraPermissionFragment_to_onboardingScanIbanFragment,
                    Bundle(),
                    NavOptions.Builder()
                        .setPopUpTo(R.id.onboardingSepaInputFragment, false)
                        .build(),
                    null
                )
            } catch (e: Exception) {
                // Navigation errors, such as an action unknown from the current destination, are
                // only logged and the fragment stays put.
                logging.AppLog.d(e)
            }
        }
    }


}

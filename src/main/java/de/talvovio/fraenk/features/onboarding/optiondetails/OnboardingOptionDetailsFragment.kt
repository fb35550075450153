/*
 * Shows option details as a fragment. Its navigation arguments supply an OptionDetails, and a
 * ComposeView renders it with OnboardingOptionDetailsScreen inside AppTheme.
 */
package de.talvovio.fraenk.features.onboarding.optiondetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment
import navargs.OptionDetailsArgs

class OnboardingOptionDetailsFragment : BaseFragment() {

    /**
     * The navArgs delegate is lazy and reads the fragment's arguments bundle on first access. That
     * first access happens inside setContent, after the fragment has its arguments.
     */
    private val navArgs: OptionDetailsArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            id = R.id.onboarding_option_details_compose_view
            // The composition is disposed together with the fragment's view lifecycle, not when
            // the view is detached. It is rebuilt each time onCreateView runs.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    OnboardingOptionDetailsScreen(navArgs.optionDetails)
                }
            }
        }
    }

    override val isTrackingEnabled = false

    override val isBackEnabled = false
}

/*
 * Composable content that runs on a u0.b_2 receiver and never reads it. It shows the checkout view
 * model's agbText through FraenkHtmlText in the theme's text color, with test tag "checkout agb
 * text". Taps on embedded links go to onEmbeddedUriClick.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import styling.AppTheme

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x12(
    private val viewModel: OnboardingCheckoutViewModel,
) : @Composable u0.b_2.() -> Unit {
    @Composable
    override fun invoke(scope: u0.b_2) {
        FraenkHtmlText(
            modifier = Modifier
                .testTag("checkout agb text"),
            string = viewModel.agbText,
            textColor = AppTheme.colors.text,
            clickLambda = viewModel::onEmbeddedUriClick,
        )
    }
}

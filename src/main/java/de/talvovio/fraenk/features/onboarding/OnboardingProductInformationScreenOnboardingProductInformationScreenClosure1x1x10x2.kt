/*
 * Composable content that shows the total price as button text under a fixed test tag.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import c1.e1_2
import de.talvovio.fraenk.compose.theme.ManButtonText
import u0.n_2

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x10x2(
    private val totalPrice: e1_2<String?>
) : @Composable n_2.() -> Unit {

    /**
     * The scope parameter is not read; a null totalPrice value is shown as an empty string.
     */
    @Composable
    override fun invoke(scope: n_2) {
        ManButtonText(
            totalPrice.value ?: "",
            Modifier.testTag("product information total price"),
        )
    }
}

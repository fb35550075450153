/*
 * Footnote content that shows the current checkout price as styled text with a test tag.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.compose.theme.StyledText
import layout.FootnoteScope

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x5x2(val price: MutableState<String?>) : @Composable FootnoteScope.() -> Unit {
    @Composable
    override fun invoke(p1: FootnoteScope) {
        // A null price shows as empty text; reading the state here recomposes the text when the
        // price changes.
        StyledText(
            text = price.value.orEmpty(),
            modifier = Modifier.testTag("checkout price"),
        )
    }
}

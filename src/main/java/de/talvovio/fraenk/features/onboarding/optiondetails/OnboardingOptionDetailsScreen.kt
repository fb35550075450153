/*
 * Lays out one option's details in a padded, scrollable column: first the name as a headline, then
 * a bullet list of the usps when there are any, then a divider and each footnote in order.
 * Headline and footnotes carry test tags so UI tests can find them.
 */
package de.talvovio.fraenk.features.onboarding.optiondetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkBulletItem
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.StyledText
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun OnboardingOptionDetailsScreen(optionDetails: OptionDetails) {
    PaddedColumn(
        modifier = Modifier.verticalScroll(state = rememberScrollState()),
        content = {
            OnboardingOptionDetailsHeadline(optionDetails.name)

            if (optionDetails.usps.isNotEmpty()) {
                // When usps is empty this branch is skipped, so the column adds no top padding and
                // the divider follows the headline directly.
                OnboardingOptionDetailsUsps(optionDetails.usps)
            }

            FraenkDivider()

            optionDetails.footnotes.forEachIndexed { index, footnote ->
                OnboardingOptionDetailsFootnote(footnote, index)
            }
        }
    )
}

@Composable
private fun OnboardingOptionDetailsHeadline(name: String) {
    MarkedText(
        text = name,
        modifier = Modifier.testTag("onboarding option details headline"),
    )
}

@Composable
private fun OnboardingOptionDetailsUsps(usps: List<String>) {
    // One dimension sets both the gap above the list and the gap between bullets, so all spacing
    // stays even.
    val itemSpace = AppTheme.dimens.small
    Column(
        modifier = Modifier
            .padding(top = itemSpace),
        verticalArrangement = Arrangement.spacedBy(itemSpace)
    ) {
        // The zero-based index is passed as number, so three usps get 0, 1 and 2.
        usps.forEachIndexed { index, usp ->
            FraenkBulletItem(icon = R.drawable.ic_success, description = usp, number = index)
        }
    }
}

@Composable
private fun OnboardingOptionDetailsFootnote(footnote: String, index: Int) {
    // The tag includes the zero-based position, so the second footnote is tagged "onboarding
    // option details footnote 1".
    StyledText(footnote, Modifier.testTag("onboarding option details footnote %d".format(index)))
}

/*
 * Composable template for an onboarding choice step: a step label, a headline, a subheadline, a
 * radio group built from the given items, and a primary button. The current selection lives in
 * rememberSaveable state and starts as the first item. A tap in the radio group reports an item
 * value, which is mapped back to its item, stored, and passed to onItemSelected. The button hands
 * the stored item to onPrimaryButtonClick. The items list must not be empty.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.compose.components.FraenkButton
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.RadioGroup
import de.talvovio.fraenk.compose.theme.CopyTextLight
import de.talvovio.fraenk.compose.theme.MediumHeadline
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import ui.bottomContentPadding

@Composable
fun OnboardingSelectionScaffold(
    currentStepLabel: String,
    @StringRes headline: Int,
    @StringRes subheadline: Int,
    @StringRes primaryButtonLabel: Int,
    items: List<OnboardingSelectionItem>,
    /**
     * Default value is true.
     */
    primaryButtonEnabled: Boolean = true,
    /**
     * This callback will be invoked when the selection changes.
     */
    onItemSelected: (OnboardingSelectionItem) -> Unit = {},
    /**
     * Callback when the user clicks on the primary button.
     */
    onPrimaryButtonClick: (OnboardingSelectionItem?) -> Unit,
) {

    // items.first() throws NoSuchElementException on an empty list. The initial value is computed
    // once, so a later change to items does not reset the selection. Saving works because the
    // items are Parcelable.
    var selectedItem by rememberSaveable {
        mutableStateOf(items.first())
    }

    PaddedColumn(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomContentPadding())
    ) {

        CopyTextLight(
            modifier = Modifier.testTag("onboarding selection step label"),
            text = currentStepLabel,
        )

        MarkedText(
            modifier = Modifier
                .padding(top = FraenkTheme.dimensions.spacing)
                .testTag("onboarding selection headline"),
            text = stringResource(id = headline),
        )

        MediumHeadline(
            modifier = Modifier
                .padding(top = FraenkTheme.dimensions.spacing)
                .testTag("onboarding selection subheadline"),
            text = stringResource(id = subheadline),
        )

        // Each item is keyed by value, which is its labelResId, or 0 when that is null; such items
        // also get an empty label through orEmpty. The lookup below takes the first match, so if
        // two items both lack a labelResId, both have value 0 and selecting either one yields the
        // earlier item.
        RadioGroup(
            modifier = Modifier.padding(top = FraenkTheme.dimensions.spacing),
            items = items.map { item -> Pair(item.value, item.getLabel(LocalContext.current.resources).orEmpty()) },
            onItemSelected = { value ->
                items.first { it.value == value }.also { item ->
                    selectedItem = item
                    // The local state is updated first, so the callback receives the same item
                    // that a later button press will pass.
                    onItemSelected(item)
                }
            })

        // The button's enabled state follows only primaryButtonEnabled, not the selection.
        // selectedItem is never null here, although the callback's parameter type allows it.
        FraenkButton(
            modifier = Modifier
                .padding(top = FraenkTheme.dimensions.spacing)
                .testTag("onboarding selection primary button"),
            textModifier = Modifier.testTag("onboarding selection primary button label"),
            text = stringResource(primaryButtonLabel),
            enabled = primaryButtonEnabled,
            onClick = { onPrimaryButtonClick(selectedItem) }
        )
    }
}

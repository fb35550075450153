/*
 * Renders the onboarding product information screen and one selectable product option. The screen
 * subscribes to the view model's LiveData streams as Compose state. It passes those state holders,
 * both view models and the hosting View to a content object that builds the body of a scrollable
 * padded column inside AppTheme. Option shows a title and description in a switch group, with a
 * details button below it.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.components.FraenkSwitchGroup
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.VerticalSpacer
import de.talvovio.fraenk.compose.theme.AppTheme
import designsystem.Dimensions

@Composable
fun OnboardingProductInformationScreen(
    viewModel: OnboardingProductInformationViewModel,
    onboardingViewModel: OnboardingViewModel,
) {
    // footnoteText starts as an empty string, so the content has a non-null value before the first
    // emission. The streams below, except options, read null until their LiveData holds a value.
    val footnotes = viewModel.footnoteText.observeAsState("")
    val totalFootnoteText = viewModel.totalFootnoteText.observeAsState()
    val dataVolume = viewModel.dataVolume.observeAsState()
    val contingents = viewModel.contingents.observeAsState()
    val campaigns = viewModel.campaigns.observeAsState()
    val voucherUsps = viewModel.voucherUsps.observeAsState()
    val voucherApplied = viewModel.voucherApplied.observeAsState()
    val voucherCode = viewModel.voucherCode.observeAsState()
    val highlights = viewModel.highlights.observeAsState()
    // options starts as an empty list, so no option rows appear until the view model publishes
    // any.
    val options = viewModel.options.observeAsState(emptyList())

    // The hosting Android View is captured here because the continue action later hands it to
    // onboardingViewModel.onContinueClick.
    val view = LocalView.current

    AppTheme {

        // The content receives state holders rather than their current values, so it reads them
        // itself when it composes. The remembered scroll state keeps the scroll offset across
        // recompositions.
        PaddedColumn(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            content = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1(
                viewModel,
                contingents,
                highlights,
                footnotes,
                onboardingViewModel,
                view,
                options,
                campaigns,
                voucherApplied,
                voucherUsps,
                voucherCode,
                totalFootnoteText,
                dataVolume
            )
        )
    }
}



/**
 * The caller owns the checked state and must feed it back after onCheckedChange fires, since this
 * composable stores nothing. The details button carries a fixed test tag shared by every option.
 */
@Composable
fun Option(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onDetailsClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FraenkSwitchGroup(
            content = OnboardingProductInformationScreenOptionClosure1x1(title, description),
            checked = checked,
            toggleSwitch = onCheckedChange
        )
        // A small design-system gap separates the switch group from the details button.
        VerticalSpacer(space = Dimensions.spacing.small)
        FraenkButtonSecondary(
            modifier = Modifier.testTag("product information option details button"),
            text = stringResource(R.string.product_info_option_details_button_label),
            onClick = onDetailsClick,
        )
    }

}

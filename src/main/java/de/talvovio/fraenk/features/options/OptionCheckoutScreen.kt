/*
 * Renders the checkout form for one option from the state of an OptionCheckoutViewModel, plus a
 * small reusable info banner. The screen reads the title and order-in-progress flag from flows and
 * the two acceptance flags from LiveData, so any change to them recomposes the form. Static
 * content such as the bullets, the price, the duration label and the two legal texts is read
 * straight from the view model on each composition. User actions are passed back to the view model
 * through handler objects built from it: link clicks, switch changes and the order button.
 */
package de.talvovio.fraenk.features.options

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement.SpaceBetween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment.Companion.Bottom
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.Footnote
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.FraenkSwitch
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.StyledText as FraenkTextBodyBold
import de.talvovio.fraenk.compose.theme.bodyText as FraenkTextBodyMain
import formatting.formatted
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    text: String
) {
    // The background is applied before the padding, so the colored area includes the padding and
    // spans the full width.
    Row(
        modifier = modifier
            .background(FraenkTheme.colors.backgroundInfo)
            .fillMaxWidth()
            .padding(FraenkTheme.dimens.spacingS),
        verticalAlignment = CenterVertically
    ) {

        // A null contentDescription makes the icon decorative, so screen readers skip it and read
        // only the text beside it.
        Image(
            painterResource(R.drawable.ic_info),
            contentDescription = null
        )

        FraenkTextBodyMain(
            text = text,
            modifier = Modifier
                .padding(start = FraenkTheme.dimens.spacingS)
                .testTag("activate option info card text")
        )

    }
}

@Composable
fun OptionCheckoutScreen(
    viewModel: OptionCheckoutViewModel
) {

    // collectAsState without an initial value needs a StateFlow, whose current value is used on
    // the first frame.
    val title by viewModel.titleFlow.collectAsState()

    val orderInProgress by viewModel.orderInProgress.collectAsState()

    // observeAsState(false) shows the switch unchecked until the LiveData holds a value.
    val agbIsAccepted by viewModel.agbAndPrivacyAccepted.text.observeAsState(false)

    val withdrawalIsAccepted by viewModel.withdrawalAccepted.text.observeAsState(false)

    PaddedColumn(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {

        MarkedText(
            text = title,
            modifier = Modifier
                .testTag("activate option headline")
        )

        FraenkTextBodyBold(
            text = stringResource(R.string.option_checkout_usp_title),
            modifier = Modifier
                .padding(top = FraenkTheme.dimens.spacingL)
                .testTag("activate option contingents label")
        )

        // Each bullet gets its own row and a test tag with its index; for example, the third
        // bullet is tagged "activate option contingent 2". An empty list draws no rows, leaving
        // only the label above.
        viewModel.option.infoBullets.forEachIndexed { index, contingent ->
            Row(
                modifier = Modifier
                    .padding(top = FraenkTheme.dimens.spacingS),
                verticalAlignment = Bottom
            ) {

                Image(
                    painter = painterResource(R.drawable.ic_success),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = FraenkTheme.dimens.spacingS)
                )

                FraenkTextBodyMain(
                    text = contingent,
                    modifier = Modifier
                        .testTag("activate option contingent %s".format(index))
                )

            }
        }

        // Tapping the footnote calls openFootnote on the view model; the price text below is drawn
        // as the footnote's content.
        Footnote(
            modifier = Modifier
                .padding(top = FraenkTheme.dimens.spacingM),
            text = "activate option footnote",
            onClick = { viewModel.openFootnote() }
        ) {
            BasicText(
                text = buildAnnotatedString {
                    append(stringResource(R.string.option_checkout_price_prefix))
                    append(" ")
                    withStyle(
                        style = FraenkTheme.typography.bodyBold.toSpanStyle()
                    ) {
                        // Only this part is bold: the formatted price, a euro sign and the
                        // duration label, separated by single spaces, after the plain prefix and a
                        // space.
                        append("${viewModel.option.price.formatted} € ${viewModel.option.durationLabel}")
                    }
                },
                modifier = Modifier
                    .testTag("activate option price"),
                style = FraenkTheme.typography.footnote.copy(color = FraenkTheme.colors.primary)
            )
        }

        FraenkDivider()

        InfoCard(
            modifier = Modifier
                .testTag("activate option duration hint"),
            text = stringResource(R.string.option_checkout_activation_hint)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FraenkTheme.dimens.spacingL),
            verticalAlignment = CenterVertically,
            horizontalArrangement = SpaceBetween
        ) {

            // The text is the only weighted child in this row, so it gets all the width left after
            // the switch is measured, whatever the weight value.
            FraenkHtmlText(
                text = viewModel.agbAndPrivacyText,
                style = FraenkTheme.typography.bodyMain,
                linkClickedHandler = OptionCheckoutScreenOptionCheckoutScreenClosure1x4x1(viewModel),
                modifier = Modifier
                    .weight(0.8f)
                    .testTag("activate option agb toggletext")
            )

            // Disabling the switch while an order runs stops the acceptance from changing between
            // sending the order and getting its result.
            FraenkSwitch(
                checked = agbIsAccepted,
                enabled = !orderInProgress,
                onCheckedChange = OptionCheckoutScreenOptionCheckoutScreenClosure1x4x2(viewModel),
                modifier = Modifier
                    .padding(start = FraenkTheme.dimens.spacingXs)
                    .testTag("activate option agb toggle")
            )

        }

        // This row has the same layout as the terms row above, but it is bound to the withdrawal
        // text, flag and handlers.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FraenkTheme.dimens.spacingL),
            verticalAlignment = CenterVertically,
            horizontalArrangement = SpaceBetween
        ) {

            FraenkHtmlText(
                text = viewModel.withdrawalText,
                style = FraenkTheme.typography.bodyMain,
                linkClickedHandler = OptionCheckoutScreenOptionCheckoutScreenClosure1x5x1(viewModel),
                modifier = Modifier
                    .weight(0.8f)
                    .testTag("activate option withdrawal toggle text")
            )

            // The switch shows withdrawalIsAccepted and reports changes through a handler built
            // from the view model; the screen does not change the flag itself.
            FraenkSwitch(
                checked = withdrawalIsAccepted,
                enabled = !orderInProgress,
                onCheckedChange = OptionCheckoutScreenOptionCheckoutScreenClosure1x5x2(viewModel),
                modifier = Modifier
                    .padding(start = FraenkTheme.dimens.spacingXs)
                    .testTag("activate option withdrawal toggle")
            )

        }

        // The button state comes from orderInProgress: true gives LOADING and false gives ENABLED.
        // Clicks go to a handler built from the view model.
        FraenkButtonPrimary(
            onClick = OptionCheckoutScreenOptionCheckoutScreenClosure1x6(viewModel),
            text = stringResource(R.string.option_checkout_order_button),
            state = if (orderInProgress) ButtonState.LOADING else ButtonState.ENABLED,
            modifier = Modifier
                .padding(top = FraenkTheme.dimens.spacingL)
                .testTag("activate option order button"),
            textModifier = Modifier
                .testTag("activate option order button label")
        )
    }
}

/*
 * Renders the product configuration screen from state observed on ProductConfigurationViewModel:
 * LiveData for contingents, recurring price, booked and bookable options and their headlines, plus
 * a state flow for the loading flag. The headline, contingent text, price line and closing HTML
 * hint are composed on every pass. While loading, a centred progress indicator takes the place of
 * both option lists. Booked options open a termination confirmation through the NavController.
 * Bookable options book through the view model or open their footnotes, and link clicks in the
 * hint go back to the view model.
 */
package de.talvovio.fraenk.features.options

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.FraenkProgressIndicator
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.BodyText
import de.talvovio.fraenk.compose.theme.LabelText as Label
import formatting.formatted
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

@Composable
fun ProductConfigurationScreen(
    viewModel: ProductConfigurationViewModel,
    navController: NavController
) {
    // observeAsState without an initial value gives null until the LiveData emits, which is why
    // the reads below fall back with ?: "" or skip with ?.
    val tariffLabelState = viewModel.contingents.observeAsState()
    val totalAmountState = viewModel.recurringPrice.observeAsState()
    val bookableOptionsState = viewModel.availableOptions.observeAsState()
    val bookedOptionsState = viewModel.bookedOptions.observeAsState()
    val loadingState = viewModel.isLoading.collectAsState()
    AppTheme {
        // The whole column scrolls because both option lists are drawn with forEachIndexed rather
        // than a lazy list, so every card is composed at once.
        PaddedColumn(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            MarkedText(
                text = stringResource(R.string.product_configuration_title),
                modifier = Modifier
                    .padding(bottom = FraenkTheme.spacings.content)
                    .testTag("product configuration headline")
            )

            Label(stringResource(R.string.product_configuration_tariff_title), modifier = Modifier.testTag("product configuration contingents label"))
            BodyText(
                text = tariffLabelState.value ?: "",
                modifier = Modifier
                    .padding(top = FraenkTheme.spacings.paragraph)
                    .testTag("product configuration contingents"),
            )

            // The price line is an annotated string made of the prefix, a space and then the
            // amount in emphasis style. With prefix "Total" and amount "9,99 €" it reads "Total
            // 9,99 €", and only the amount is emphasised. The body style with the primary colour
            // applies to the whole line.
            BasicText(
                text = buildAnnotatedString {
                    append(stringResource(R.string.product_configuration_tariff_total_amount_prefix))
                    append(" ")
                    withStyle(FraenkTheme.typography.emphasis.toSpanStyle()) {
                        append(totalAmountState.value ?: "")
                    }
                },
                modifier = Modifier
                    .padding(top = FraenkTheme.spacings.block)
                    .testTag("product configuration price"),
                style = FraenkTheme.typography.body.copy(color = FraenkTheme.colors.primary)
            )
            // While loading, neither option list nor its divider or headline is composed, but the
            // HTML hint below still is.
            if (loadingState.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    FraenkProgressIndicator()
                }
            } else {
                if (!bookedOptionsState.value.isNullOrEmpty()) {
                    FraenkDivider()
                    // The headline is observed with an initial "" so it is never null. Because the
                    // observation sits inside this branch, it is only registered while the branch
                    // is composed.
                    Label(
                        viewModel.bookedOptionsHeadline.observeAsState("").value,
                        modifier = Modifier.testTag("product configuration booked options price")
                    )
                }
                // Each card's test tag carries its list position, so the third booked option is
                // tagged "product configuration booked option 2". The description loses only one
                // exact leading "<p>" and one trailing "</p>", and any other markup is passed
                // through.
                bookedOptionsState.value?.forEachIndexed { index, option ->
                    FraenkBookedOptionCard(
                        modifier = Modifier
                            .padding(top = FraenkTheme.spacings.paragraph)
                            .testTag(
                                String.format(
                                    "product configuration booked option %s",
                                    index
                                )
                            ),
                        title = option.name,
                        description
                        = option.description
                            .removePrefix("<p>")
                            .removeSuffix("</p>"),
                        status = option.status,
                        terminable = option.allowCancel,
                        terminationDate = option.endDateRequested,
                        onTerminateClick = {
                            // The navigation helpers are NavController extensions declared in the companion
                            with(ProductConfigurationFragmentDirections) {
                                // Only the option id is passed to the confirmation dialog.
                                navController.showTerminateOptionConfirmationDialog(option.id)
                            }
                        }
                    )
                }

                if (!bookableOptionsState.value.isNullOrEmpty()) {
                    FraenkDivider()
                    Label(
                        viewModel.availableOptionsHeadline.observeAsState("").value,
                        modifier = Modifier.testTag("product configuration bookable options price")
                    )
                }
                // The price text joins the formatted charged price, a euro sign and the duration
                // label, separated by spaces.
                bookableOptionsState.value?.forEachIndexed { index, option ->
                    FraenkBookableOptionCard(
                        modifier = Modifier
                            .padding(top = FraenkTheme.spacings.card)
                            .testTag(
                                String.format(
                                    "product configuration bookable option %s",
                                    index
                                )
                            ),
                        title = option.name,
                        usps = option.legalInfoBullets.map { it.description },
                        price = "${option.recurringPrice.chargedPrice.formatted} € ${option.recurringPrice.durationLabel}",
                        onFootnoteClick = {
                            with(ProductConfigurationFragmentDirections) {
                                // The footnotes list is turned into an array to match the
                                // navigation helper's parameter, and the option name goes along as
                                // the title.
                                navController.showFootnotes(option.name, option.footnotes.toTypedArray())
                            }
                        },
                        onClick = {
                            viewModel.bookOption(option)
                        }
                    )
                }
            }

            // The hint is composed after the option lists whether or not loading is active. The
            // method reference hands each clicked link to handleHtmlAction.
            FraenkHtmlText(
                modifier = Modifier
                    .padding(top = FraenkTheme.spacings.subheadline)
                    .testTag("product configuration datapass hint"),
                text = viewModel.datapassText,
                style = FraenkTheme.typography.body,
                linkClickedHandler = viewModel::handleHtmlAction
            )
        }
    }
}

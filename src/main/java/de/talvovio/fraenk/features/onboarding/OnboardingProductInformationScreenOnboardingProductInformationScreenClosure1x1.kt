/*
 * Renders the onboarding product information content as a composable lambda with a ColumnScope
 * receiver, reading its texts and lists from Compose State objects passed to the constructor. The
 * content runs top to bottom: title, contingents, optional highlight bullets, a footnote, a
 * secondary button, a divider, optional options and campaign sections, the voucher area, a row
 * with the total footnote and data volume, the primary start button and the privacy HTML text.
 * Clicks are handed to separate closure objects built from viewModel, onboardingViewModel, view or
 * a single option, so this class holds no click logic of its own. Because the State values are
 * read during invoke, a change to any of them recomposes the affected parts.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.Footnote
import de.talvovio.fraenk.compose.components.FraenkBulletItem
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.FraenkTextInputButton
import de.talvovio.fraenk.compose.components.HorizontalSpacer
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.VerticalSpacer
import de.talvovio.fraenk.compose.theme.BodyText
import de.talvovio.fraenk.compose.theme.TitleText
import theme.AppTheme

/**
 * The main content of onboarding product information, placed inside a padded column.
 */
internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1(
    private val viewModel: OnboardingProductInformationViewModel,
    private val contingents: State<String?>,
    private val highlights: State<List<Int>?>,
    private val footnoteText: State<String>,
    private val onboardingViewModel: OnboardingViewModel,
    private val view: View,
    private val options: State<List<OnboardingProductInformationViewModel.OptionSelected>>,
    private val campaigns: State<List<String>?>,
    private val voucherApplied: State<Boolean?>,
    private val voucherUsps: State<List<String>?>,
    private val voucherCode: State<String?>,
    private val totalFootnoteText: State<String?>,
    private val dataVolume: State<String?>,
) : @Composable ColumnScope.() -> Unit {

    /**
     * Implementing a function type with a receiver means the ColumnScope receiver arrives as the
     * ordinary columnScope parameter, and it is used only at the end to centre the privacy text.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The test tags in this method give UI tests fixed handles on each element, so renaming a
        // tag breaks any test that looks it up.
        MarkedText(
            stringResource(R.string.product_info_title),
            Modifier
                .padding(bottom = AppTheme.spacing.l)
                .testTag("product information headline")
        )

        // A null contingents value still renders an empty BodyText, so its bottom padding stays in
        // the layout either way.
        BodyText(
            contingents.value ?: "",
            Modifier
                .padding(bottom = AppTheme.spacing.m)
                .testTag("product information contingents")
        )

        // Skips the whole padded column when highlights is null or empty, which also makes the
        // non-null assertion below hold whenever it runs.
        if (!highlights.value.isNullOrEmpty()) {
            Column(
                modifier = Modifier
                    .padding(
                        top = AppTheme.spacing.m,
                        bottom = AppTheme.spacing.m
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.xs),
            ) {
                // Each highlight is an Int passed to stringResource, so the list holds string
                // resource IDs rather than display text, unlike campaigns and voucherUsps further
                // down.
                highlights.value!!.forEachIndexed { index, stringRes ->
                    FraenkBulletItem(
                        modifier = Modifier.testTag("product information product highlight"),
                        resource = R.drawable.ic_success,
                        text = stringResource(stringRes),
                        index = index,
                    )
                }
            }
        }

        // The footnote gets one closure built from viewModel and another built from footnoteText,
        // and both are constructed again on each recomposition.
        Footnote(
            Modifier.padding(top = AppTheme.spacing.xxs),
            "product information product footnote",
            OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x2(viewModel),
            OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x3(footnoteText),
        )

        // The button's click closure captures the Android view together with onboardingViewModel.
        FraenkButtonSecondary(
            Modifier
                .padding(top = AppTheme.spacing.xs)
                .testTag("product information pib"),
            stringResource(R.string.onboarding_pib_button),
            onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x4(
                view,
                onboardingViewModel
            ),
        )

        FraenkDivider()

        // The options section, with its title and trailing spacing, appears only when at least one
        // option exists, and the list itself is never null.
        if (options.value.isNotEmpty()) {
            // Picks the plural title for more than one option: 1 option gives
            // product_info_options_title, 3 give product_info_options_title_plural.
            TitleText(
                stringResource(
                    if (options.value.size > 1) R.string.product_info_options_title_plural else R.string.product_info_options_title
                ),
                Modifier.testTag("product information options title"),
            )
            VerticalSpacer(AppTheme.spacing.s)
            // Each option gets a tag that includes its index, for example "product information
            // options 0", so tests can tell them apart, while bullet items elsewhere share one tag
            // per list.
            options.value.forEachIndexed { index, option ->
                Option(
                    modifier = Modifier.testTag("product information options %s".format(index)),
                    prettyTitle = option.prettyTitle,
                    highlighted = option.highlighted,
                    prettyReason = option.prettyReason,
                    onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x5x1(
                        viewModel,
                        option
                    ),
                    onClickLearnMore = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x5x2(
                        viewModel,
                        option
                    ),
                )
                // Spacing goes only between items and not after the last one: 3 options give 2
                // small spacers, followed by the single xxl spacer below.
                if (index != options.value.lastIndex) {
                    VerticalSpacer(AppTheme.spacing.s)
                }
            }
            VerticalSpacer(AppTheme.spacing.xxl)
        }

        // Campaigns follow the same null-or-empty guard as highlights, and the title chooses its
        // plural form when there is more than one entry.
        if (campaigns.value.isNullOrEmpty().not()) {
            TitleText(
                if (campaigns.value!!.size > 1) {
                    stringResource(R.string.product_info_discount_title_plural)
                } else {
                    stringResource(R.string.product_info_discount_title)
                },
                Modifier.testTag("product information campaign title"),
            )

            Column(
                modifier = Modifier
                    .padding(
                        top = AppTheme.spacing.xs,
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.xs),
            ) {
                // Campaign entries are plain strings and are shown as they are, without any
                // resource lookup.
                campaigns.value!!.forEachIndexed { index, text ->
                    FraenkBulletItem(
                        modifier = Modifier.testTag("product information campaigns"),
                        resource = R.drawable.ic_success,
                        text = text,
                        index = index,
                    )
                }
            }

            VerticalSpacer(AppTheme.spacing.xxl)
        }

        // The voucher title is always shown, whichever of the two voucher branches below is taken.
        TitleText(
            stringResource(R.string.product_info_coupon_code_title),
            Modifier.testTag("product information voucher title"),
        )

        // voucherApplied is nullable, and only an explicit true shows the applied state, so both
        // null and false fall through to the code input.
        if (voucherApplied.value == true) {
            // USP bullets are optional inside the applied state, but the change button below is
            // rendered even when there are none.
            if (voucherUsps.value.isNullOrEmpty().not()) {
                Column(
                    modifier = Modifier
                        .padding(
                            top = AppTheme.spacing.xs,
                        ),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.xs),
                ) {
                    // The safe call is redundant after the guard above, but it is harmless.
                    voucherUsps.value?.forEachIndexed { index, s ->
                        FraenkBulletItem(
                            modifier = Modifier.testTag("product information voucher usps"),
                            resource = R.drawable.ic_success,
                            text = s,
                            index = index,
                        )
                    }
                }
            }

            FraenkButtonSecondary(
                Modifier
                    .padding(top = AppTheme.spacing.m)
                    .testTag("product information change voucher button"),
                stringResource(R.string.product_info_button_change_coupon_code),
                onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x8(viewModel),
            )
        } else {
            // A null voucherCode shows an empty input, and isError is fixed to false, so this
            // screen never shows the field in an error state.
            FraenkTextInputButton(
                modifier = Modifier
                    .padding(
                        top = AppTheme.spacing.xxs,
                    )
                    .testTag("product information voucher edit text input"),
                labelModifier = Modifier.testTag("product information voucher edit text input label"),
                label = stringResource(R.string.product_info_button_enter_coupon_code),
                text = voucherCode.value ?: "",
                isError = false,
                onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x9(viewModel),
            )
        }

        VerticalSpacer(AppTheme.spacing.xl)

        // Lays out the total footnote, a small gap and the data volume side by side on one line.
        Row {
            // This Footnote is called with named arguments and no modifier, unlike the positional
            // call above.
            Footnote(
                testTag = "product information total footnote",
                onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x10x1(viewModel),
                content = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x10x2(
                    totalFootnoteText
                ),
            )

            HorizontalSpacer(
                width = AppTheme.spacing.xs,
            )

            // A null dataVolume renders an empty title, so the row keeps its structure.
            TitleText(
                dataVolume.value ?: "",
                Modifier.testTag("product information total data volume"),
            )
        }

        // The start button's click closure receives both view models.
        FraenkButtonPrimary(
            modifier = Modifier
                .padding(
                    top = AppTheme.spacing.l,
                )
                .testTag("product information start button"),
            labelModifier = Modifier.testTag("product information start button label"),
            text = stringResource(R.string.product_info_start_button),
            onClick = OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x11(
                viewModel,
                onboardingViewModel
            ),
        )

        // The align modifier is only available within ColumnScope, so with(columnScope) is needed
        // to centre the privacy text horizontally in the enclosing column.
        FraenkHtmlText(
            with(columnScope) {
                Modifier
                    .padding(
                        top = AppTheme.spacing.s,
                    )
                    .testTag("product information privacy text")
                    .align(Alignment.CenterHorizontally)
            },
            viewModel.privacyHtml,
            AppTheme.colors.lake,
            OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x12(viewModel),
        )
    }
}

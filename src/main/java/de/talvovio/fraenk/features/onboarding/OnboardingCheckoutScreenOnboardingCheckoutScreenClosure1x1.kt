/*
 * Builds the body of the onboarding checkout screen as a Compose lambda that runs inside a column.
 * In order, it emits a step label, the headline, the tariff text, optional bullet items, a voucher
 * input, a campaign block, a footnote row, an optional number-porting section, account and
 * personal data, legal HTML text, two consent switches and the order button. Every value comes
 * from the constructor, mostly as State holders whose .value is read during composition, so a
 * change to any of them makes Compose run this body again. Clicks and toggles go to separate
 * callback objects built from the view models and the View. Every start call on the composer must
 * be closed by its matching end call in reverse order, or the group structure no longer lines up
 * between compositions.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import android.view.View

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.CampaignBadgeKt
import de.talvovio.fraenk.compose.components.FootnoteKt
import de.talvovio.fraenk.compose.components.FraenkBulletItemKt
import de.talvovio.fraenk.compose.components.FraenkButtonPrimaryKt
import de.talvovio.fraenk.compose.components.FraenkButtonSecondaryKt
import de.talvovio.fraenk.compose.components.FraenkDividerKt
import de.talvovio.fraenk.compose.components.FraenkHtmlTextKt
import de.talvovio.fraenk.compose.components.FraenkLabelValueGroupKt
import de.talvovio.fraenk.compose.components.FraenkSwitchGroupKt
import de.talvovio.fraenk.compose.components.FraenkTextInputButtonKt
import de.talvovio.fraenk.compose.components.MarkedTextKt
import de.talvovio.fraenk.compose.components.VerticalSpacerKt
import de.talvovio.fraenk.compose.theme.TextStylesKt

import summary.CheckoutSummaryItem

import theme.AppTheme

/**
 * Holds everything the checkout body needs as plain constructor fields. The State fields are read
 * only inside invoke, so each recomposition sees their latest values. The two view models, the
 * View and the Context are passed on to the click callbacks, and userInfoItems is a fixed list
 * rendered once per pass.
 */
internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1(
    val viewModel: OnboardingViewModel,
    val userInfoItems: List<CheckoutSummaryItem>,
    val checkoutViewModel: OnboardingCheckoutViewModel,
    val currentStep: State<String>,
    val contingents: State<String?>,
    val bulletItems: State<List<OnboardingCheckoutViewModel.BulletItem>?>,
    val view: View,
    val voucherApplied: State<Boolean?>,
    val voucherCode: State<String?>,
    val campaignUsps: State<List<String>?>,
    val campaignBadge: State<Int?>,
    val footnoteText: State<String?>,
    val dataVolume: State<String?>,
    val paymentDataText: State<String?>,
    val paymentDataDetail: State<String?>,
    val context: Context,
    val agbAccepted: State<Boolean>,
    val processing: State<Boolean>,
    val agbText: State<Boolean?>,
    val withdrawalAccepted: State<Boolean>,
    val withdrawalText: State<Boolean?>,
    val paymentProvider: State<PaymentProvider>
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Receives the column scope, the active composer and the changed bits from the caller. It
     * emits the whole checkout content top to bottom in one pass, and the columnScope parameter is
     * never used in the body.
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, integer: Int) {
        // Skips emitting anything when the changed bits report unchanged inputs and the composer
        // allows skipping. The existing UI then stays as it was at the end of the previous
        // composition.
        if ((integer and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val currentStepValue = currentStep.value
            // The step label text is whatever currentStep holds. Reading it here ties
            // recomposition to changes of that state.
            TextStylesKt.OverlineText(48, 0, composer, Modifier.testTag("checkout step label"), currentStepValue)

            val headlineModifier = Modifier.padding(
                top = AppTheme.spacing(composer).medium,
                bottom = AppTheme.spacing(composer).extraLarge
            ).testTag("checkout headline")
            // The headline is a fixed string resource, spaced with medium padding above and
            // extra-large padding below.
            MarkedTextKt.MarkedText(
                stringResource(R.string.onboarding_checkout_title, composer),
                headlineModifier,
                null,
                composer,
                0,
                4
            )

            val subHeadlineModifier = Modifier.testTag("checkout sub headline")
            // The subtitle switches between the eSIM and the regular tariff string, based on
            // viewModel.isEsim at composition time.
            TextStylesKt.HeadlineText(
                stringResource(
                    if (viewModel.isEsim) R.string.onboarding_checkout_tarif_subtitle_esim else R.string.onboarding_checkout_tarif_subtitle,
                    composer
                ),
                subHeadlineModifier,
                false,
                composer,
                48,
                4
            )

            // Contingents text may be null and is passed through unchanged. The surrounding
            // padding is small on top and large below.
            TextStylesKt.BodyText(
                contingents.value,
                Modifier.padding(
                    top = AppTheme.spacing(composer).small,
                    bottom = AppTheme.spacing(composer).large
                ).testTag("checkout contingents"),
                0L,
                null,
                null,
                composer,
                0,
                28
            )

            // Wraps the optional bullet column in its own replaceable group, closed after the if
            // block. This lets Compose add or drop the column when the list turns empty or
            // non-empty.
            composer.startReplaceableGroup(412634165)
            // Null and empty lists are treated alike: in both cases the whole bullet column,
            // including its bottom padding, is left out.
            if (bulletItems.value.orEmpty().isNotEmpty()) {
                // Column holding the bullet items
                val bulletColumnModifier = Modifier.padding(bottom = AppTheme.spacing(composer).extraLarge)
                // Items in this column are separated by the medium spacing value, and the column
                // as a whole gets extra-large bottom padding.
                val bulletArrangement = Arrangement.spacedBy(AppTheme.spacing(composer).medium)
                composer.startReplaceableGroup(-483455358)
                // Emits a Column inline. It computes a measure policy from the arrangement,
                // captures density, layout direction and view configuration from composition
                // locals, and attaches them to a layout node.
                val bulletMeasurePolicy = columnMeasurePolicy(bulletArrangement, Alignment.Start, composer)
                composer.startReplaceableGroup(-1323940314)
                val bulletDensity = composer.consume(LocalDensity)
                val bulletLayoutDirection = composer.consume(LocalLayoutDirection)
                val bulletViewConfiguration = composer.consume(LocalViewConfiguration)
                val bulletFactory = ComposeUiNode.Constructor
                val bulletMaterializer = materializerOf(bulletColumnModifier)
                // A layout node can only be emitted when the composer has an applier. Otherwise
                // invalidApplier is called instead of creating a node.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // On first composition, or when this position is new, a fresh layout node is
                // created. On later passes the existing node at this slot is reused.
                if (composer.inserting) {
                    composer.createNode(bulletFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                // These four updaters push the measure policy and the captured locals onto the
                // node. Each value is only written again when it differs from the one stored last
                // time.
                Updater<ComposeUiNode>(composer).set(bulletMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(bulletDensity, ComposeUiNode.SetDensity)
                Updater<ComposeUiNode>(composer).set(bulletLayoutDirection, ComposeUiNode.SetLayoutDirection)
                Updater<ComposeUiNode>(composer).set(bulletViewConfiguration, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                // Applies the modifier (padding) to the node before its children are emitted.
                bulletMaterializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-1163856341)

                // Reads the list again for iteration. The safe call means a null value simply
                // emits no items.
                val items = bulletItems.value
                composer.startReplaceableGroup(412634448)
                // Each bullet item gets its own column with default top arrangement. This keeps an
                // item's text and its optional button stacked together, while the outer column
                // spaces items apart.
                items?.forEachIndexed { index, item ->
                    // One column per bullet item with its optional button
                    composer.startReplaceableGroup(-483455358)
                    val itemMeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val itemDensity = composer.consume(LocalDensity)
                    val itemLayoutDirection = composer.consume(LocalLayoutDirection)
                    val itemViewConfiguration = composer.consume(LocalViewConfiguration)
                    val itemFactory = ComposeUiNode.Constructor
                    val itemMaterializer = materializerOf(Modifier)
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(itemFactory)
                    } else {
                        composer.useNode()
                    }
                    composer.disableReusing()
                    Updater<ComposeUiNode>(composer).set(itemMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(itemDensity, ComposeUiNode.SetDensity)
                    Updater<ComposeUiNode>(composer).set(itemLayoutDirection, ComposeUiNode.SetLayoutDirection)
                    Updater<ComposeUiNode>(composer).set(itemViewConfiguration, ComposeUiNode.SetViewConfiguration)
                    composer.enableReusing()
                    itemMaterializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-1163856341)

                    // Test tags carry the item index, so the third item (index 2) is tagged
                    // "checkout bullet item 2" and its button "checkout bullet item button 2".
                    val itemTag = String.format("checkout bullet item %s", index)
                    FraenkBulletItemKt.FraenkBulletItem(
                        Modifier.testTag(itemTag),
                        R.drawable.ic_success,
                        item.text,
                        index,
                        composer,
                        0,
                        0
                    )
                    // Groups the optional button, so an item can gain or lose its action between
                    // passes.
                    composer.startReplaceableGroup(33007430)
                    val action = item.action
                    // Items without an action get no button at all. The button's click callback is
                    // built from the View and this item's action.
                    if (action != null) {
                        val buttonPadding = Modifier.padding(top = AppTheme.spacing(composer).extraSmall)
                        val buttonTag = String.format("checkout bullet item button %s", index)
                        val buttonModifier = buttonPadding.testTag(buttonTag)
                        composer.startReplaceableGroup(-1089987441)
                        val buttonTextRes = item.buttonTextRes
                        // When no text resource is given, the label resolves to null and the
                        // button below then shows an empty string.
                        val buttonText = if (buttonTextRes == null) {
                            null
                        } else {
                            stringResource(buttonTextRes, composer)
                        }
                        composer.endReplaceableGroup()
                        FraenkButtonSecondaryKt.FraenkButtonSecondary(
                            buttonModifier,
                            buttonText ?: "",
                            false,
                            false,
                            OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x1x1x1x1x2(view, action),
                            composer,
                            0,
                            12
                        )
                    }
                    // Closes, in reverse order, the button group, the two content groups, the
                    // item's layout node and the two layout groups opened for this item.
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                // Closes the forEach group, the outer column's content groups, its layout node and
                // its layout groups, mirroring the opening sequence.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // Ends the group opened before the bullet-items condition.
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(412635566)
            // Only an explicit false shows the voucher section. Null, as well as true, hides both
            // the title and the input.
            if (voucherApplied.value == false) {
                val voucherTitleModifier = Modifier.testTag("checkout voucher title")
                TextStylesKt.BodyText(
                    stringResource(R.string.product_info_coupon_code_title, composer),
                    voucherTitleModifier,
                    0L,
                    null,
                    null,
                    composer,
                    48,
                    28
                )
                // The input gets small padding above and extra-large padding below. The input and
                // its label carry separate test tags.
                val inputModifier = Modifier.padding(
                    top = AppTheme.spacing(composer).small,
                    bottom = AppTheme.spacing(composer).extraLarge
                ).testTag("checkout voucher edit text input")
                val labelModifier = Modifier.testTag("checkout voucher edit text input label")
                val label = stringResource(R.string.product_info_button_enter_coupon_code, composer)
                // Shows the current voucher code, or an empty string when it is null. Input
                // handling goes to a callback built from checkoutViewModel and the View.
                FraenkTextInputButtonKt.FraenkTextInputButton(
                    inputModifier,
                    labelModifier,
                    voucherCode.value ?: "",
                    label,
                    false,
                    false,
                    OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x2(checkoutViewModel, view),
                    composer,
                    24624,
                    32
                )
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(412636532)
            // The badge and the USP column appear together, and only when campaignUsps holds at
            // least one entry. The badge itself does not decide whether the block is shown.
            if (!campaignUsps.value.isNullOrEmpty()) {
                val badgeModifier = Modifier.padding(bottom = AppTheme.spacing(composer).small)
                    .testTag("checkout campaign badge")
                // The badge resource id may be null. In that case no string is looked up and the
                // badge receives an empty string.
                val badgeRes = campaignBadge.value
                composer.startReplaceableGroup(412636856)
                val badgeText = if (badgeRes == null) {
                    null
                } else {
                    stringResource(badgeRes, composer)
                }
                composer.endReplaceableGroup()
                CampaignBadgeKt.CampaignBadge(0, 0, composer, badgeModifier, badgeText ?: "")

                // Column holding the campaign USPs
                val uspColumnModifier = Modifier.padding(bottom = AppTheme.spacing(composer).extraLarge)
                // The USP column repeats the inline Column pattern used for bullet items: medium
                // spacing between entries and extra-large bottom padding.
                val uspArrangement = Arrangement.spacedBy(AppTheme.spacing(composer).medium)
                composer.startReplaceableGroup(-483455358)
                val uspMeasurePolicy = columnMeasurePolicy(uspArrangement, Alignment.Start, composer)
                composer.startReplaceableGroup(-1323940314)
                val uspDensity = composer.consume(LocalDensity)
                val uspLayoutDirection = composer.consume(LocalLayoutDirection)
                val uspViewConfiguration = composer.consume(LocalViewConfiguration)
                val uspFactory = ComposeUiNode.Constructor
                val uspMaterializer = materializerOf(uspColumnModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(uspFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                Updater<ComposeUiNode>(composer).set(uspMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(uspDensity, ComposeUiNode.SetDensity)
                Updater<ComposeUiNode>(composer).set(uspLayoutDirection, ComposeUiNode.SetLayoutDirection)
                Updater<ComposeUiNode>(composer).set(uspViewConfiguration, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                uspMaterializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-1163856341)

                composer.startReplaceableGroup(412637176)
                // The non-null assertion relies on the isNullOrEmpty check above. Every USP row
                // shares the same test tag, so tests match them as a group rather than by index.
                campaignUsps.value!!.forEachIndexed { index, usp ->
                    FraenkBulletItemKt.FraenkBulletItem(
                        Modifier.testTag("checkout campaign usps"),
                        R.drawable.ic_success,
                        usp,
                        index,
                        composer,
                        6,
                        0
                    )
                }
                // Closes the forEach group and the USP column's groups and node in reverse opening
                // order.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // Ends the group opened before the campaign condition.
            composer.endReplaceableGroup()

            // Row with the footnote and the data volume
            composer.startReplaceableGroup(693286680)
            // Emits a Row inline with start arrangement and top alignment. It follows the same
            // node-creation steps as the columns above.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer)
            composer.startReplaceableGroup(-1323940314)
            val rowDensity = composer.consume(LocalDensity)
            val rowLayoutDirection = composer.consume(LocalLayoutDirection)
            val rowViewConfiguration = composer.consume(LocalViewConfiguration)
            val rowFactory = ComposeUiNode.Constructor
            val rowMaterializer = materializerOf(Modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowDensity, ComposeUiNode.SetDensity)
            Updater<ComposeUiNode>(composer).set(rowLayoutDirection, ComposeUiNode.SetLayoutDirection)
            Updater<ComposeUiNode>(composer).set(rowViewConfiguration, ComposeUiNode.SetViewConfiguration)
            composer.enableReusing()
            rowMaterializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            // The footnote has a fixed test tag. Its click callback holds checkoutViewModel, and
            // its content is a tracked composable lambda that reads footnoteText, so only that
            // lambda needs to re-run when the text changes.
            FootnoteKt.Footnote(
                null,
                "checkout footnote",
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x5x1(checkoutViewModel),
                composableLambda(
                    composer,
                    2044512515,
                    true,
                    OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x5x2(footnoteText)
                ),
                composer,
                3120,
                1
            )
            // Inserts small vertical spacing between the footnote and the data-volume headline
            // inside the row.
            VerticalSpacerKt.VerticalSpacer(null, AppTheme.spacing(composer).small, composer, 0, 1)
            val dataVolumeModifier = Modifier.testTag("checkout data volume")
            val dataVolumeText = dataVolume.value
            // A null data volume is shown as an empty headline rather than leaving the element
            // out.
            TextStylesKt.HeadlineText(dataVolumeText ?: "", dataVolumeModifier, false, composer, 48, 4)
            // Closes the row's content groups, its node and its layout groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Always shown. Its click callback is built from the View and the onboarding view
            // model.
            FraenkButtonSecondaryKt.FraenkButtonSecondary(
                Modifier.padding(top = AppTheme.spacing(composer).small).testTag("checkout pib"),
                stringResource(R.string.onboarding_pib_button, composer),
                false,
                false,
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x6(view, viewModel),
                composer,
                0,
                12
            )

            composer.startReplaceableGroup(412638646)
            // The whole number-porting section, including its leading divider, depends on
            // hasMnpIn. Its result is taken anew on every composition.
            if (viewModel.hasMnpIn()) {
                FraenkDividerKt.FraenkDivider(composer, 0)
                val mnpTitleModifier = Modifier.testTag("checkout mnpin title")
                TextStylesKt.HeadlineText(
                    stringResource(R.string.onboarding_checkout_mnp_title, composer),
                    mnpTitleModifier,
                    false,
                    composer,
                    48,
                    4
                )
                // If there is no configuration or no provider, the description is skipped, but the
                // title and the number row below are still shown.
                val provider = viewModel.mnpInConfiguration?.provider
                composer.startReplaceableGroup(412639010)
                if (provider != null) {
                    val descriptionModifier = Modifier.padding(top = AppTheme.spacing(composer).large)
                        .testTag("checkout mnpin description")
                    // The provider's name is formatted into the description string as its single
                    // argument.
                    TextStylesKt.BodyText(
                        stringResource(
                            R.string.onboarding_checkout_mnp_description,
                            arrayOf<Any?>(provider.name),
                            composer
                        ),
                        descriptionModifier,
                        0L,
                        null,
                        null,
                        composer,
                        0,
                        28
                    )
                }
                composer.endReplaceableGroup()
                val msisdnModifier = Modifier.padding(top = AppTheme.spacing(composer).large)
                    .testTag("checkout msisdn")
                val msisdnLabel = stringResource(R.string.onboarding_checkout_mnp_msisdn_title, composer)
                // The value comes from msisdn() on the configuration and is null when
                // mnpInConfiguration is null.
                FraenkLabelValueGroupKt.FraenkLabelValueGroup(
                    msisdnModifier,
                    msisdnLabel,
                    viewModel.mnpInConfiguration?.msisdn(),
                    false,
                    false,
                    composer,
                    0,
                    24
                )
            }
            composer.endReplaceableGroup()

            // Divider before the account section, always shown.
            FraenkDividerKt.FraenkDivider(composer, 0)

            val accountTitleModifier = Modifier.testTag("checkout account title")
            TextStylesKt.HeadlineText(
                stringResource(R.string.onboarding_checkout_account_title, composer),
                accountTitleModifier,
                false,
                composer,
                48,
                4
            )

            // The login name comes from the view model's loginName holder and is read at
            // composition time.
            FraenkLabelValueGroupKt.FraenkLabelValueGroup(
                Modifier.padding(top = AppTheme.spacing(composer).large).testTag("checkout username"),
                stringResource(R.string.onboarding_checkout_login_name_title, composer),
                viewModel.loginName.value,
                false,
                false,
                composer,
                0,
                24
            )

            // When paymentDataText is null, the payment row is left out. The detail value may
            // still be null when the label is present.
            val paymentDataLabel = paymentDataText.value
            composer.startReplaceableGroup(412640475)
            if (paymentDataLabel != null) {
                FraenkLabelValueGroupKt.FraenkLabelValueGroup(
                    Modifier.padding(top = AppTheme.spacing(composer).large).testTag("checkout payment data"),
                    paymentDataLabel,
                    paymentDataDetail.value,
                    false,
                    false,
                    composer,
                    0,
                    24
                )
            }
            composer.endReplaceableGroup()

            FraenkDividerKt.FraenkDivider(composer, 0)

            val personalDataTitleModifier = Modifier.testTag("checkout personal data title")
            TextStylesKt.HeadlineText(
                stringResource(R.string.onboarding_checkout_user_info_title, composer),
                personalDataTitleModifier,
                false,
                composer,
                48,
                4
            )

            // Renders one label-value row per summary item, in list order. Each row takes its test
            // tag, label resource and value from the item, and an empty list renders no rows.
            composer.startReplaceableGroup(412641106)
            userInfoItems.forEach {
                FraenkLabelValueGroupKt.FraenkLabelValueGroup(
                    Modifier.padding(top = AppTheme.spacing(composer).large).testTag(it.testTag),
                    stringResource(it.labelRes, composer),
                    it.value,
                    false,
                    false,
                    composer,
                    0,
                    24
                )
            }
            composer.endReplaceableGroup()

            // Divider before the legal text and the consent switches.
            FraenkDividerKt.FraenkDivider(composer, 0)

            val vviModifier = Modifier.testTag("checkout vvi")
            val vviText = checkoutViewModel.vviText
            // The legal HTML text is drawn in the theme's text color. Link handling goes to a
            // callback built from checkoutViewModel and the Context.
            FraenkHtmlTextKt.FraenkHtmlText(
                vviModifier,
                vviText,
                AppTheme.colors(composer).text,
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x10(checkoutViewModel, context),
                composer,
                70,
                0
            )

            val agbModifier = Modifier.padding(top = AppTheme.spacing(composer).large).testTag("checkout agb toggle")
            // The switch is disabled while processing is true, so consent cannot be changed during
            // an order. agbText is passed through as the nullable Boolean it holds.
            val isAgbAccepted = agbAccepted.value
            // Toggle changes go to a callback holding the onboarding view model. The label is a
            // tracked composable lambda built from checkoutViewModel.
            FraenkSwitchGroupKt.FraenkSwitchGroup(
                agbModifier,
                isAgbAccepted,
                !processing.value,
                agbText.value,
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x11(viewModel),
                composableLambda(
                    composer,
                    -339466520,
                    true,
                    OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x12(checkoutViewModel)
                ),
                composer,
                196608,
                0
            )

            val withdrawalModifier = Modifier.padding(top = AppTheme.spacing(composer).large)
                .testTag("checkout withdrawal toggle")
            // Same pattern as the switch above, with its own state, text flag, toggle callback and
            // label lambda.
            val isWithdrawalAccepted = withdrawalAccepted.value
            FraenkSwitchGroupKt.FraenkSwitchGroup(
                withdrawalModifier,
                isWithdrawalAccepted,
                !processing.value,
                withdrawalText.value,
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x13(viewModel),
                composableLambda(
                    composer,
                    -256874351,
                    true,
                    OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x14(checkoutViewModel)
                ),
                composer,
                196608,
                0
            )

            // While processing is true, the button is in the loading state, otherwise it is
            // enabled. Its click callback receives both view models, the View and the
            // paymentProvider State object itself rather than its current value.
            FraenkButtonPrimaryKt.FraenkButtonPrimary(
                Modifier.padding(top = AppTheme.spacing(composer).large).testTag("checkout order button"),
                Modifier.testTag("checkout order button label"),
                stringResource(R.string.onboarding_checkout_order_button_text, composer),
                null,
                if (processing.value) ButtonState.LOADING else ButtonState.ENABLED,
                false,
                OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x15(
                    checkoutViewModel,
                    view,
                    viewModel,
                    paymentProvider
                ),
                composer,
                48,
                40
            )
        }
    }
}

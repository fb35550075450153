/*
 * Builds the scrolling contract-details screen in Compose from the LiveData streams of
 * ContractDetailsViewModel. Each stream is read with observeAsState, so every new value recomposes
 * the column. The column shows label/value rows for the contract fields, then action buttons, then
 * contingents and price text, then an information-sheet button. The contract's feature flags and
 * the loaded values decide whether each optional part is shown. Button clicks go straight to
 * view-model methods, and every element carries one of the test tags declared at the end.
 */
package de.talvovio.fraenk.features.contractdetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.components.FraenkLabelValueGroup
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.styledText

/**
 * Takes no callbacks of its own. All navigation and actions go through the view-model methods
 * passed as onClick references.
 */
@Composable
fun ContractDetailsScreen(viewModel: ContractDetailsViewModel) {
    // Holds null until the LiveData emits. Every contract-derived value below therefore starts as
    // null, and every contract-gated block starts hidden.
    val contract = viewModel.contract.observeAsState()
    // The start and end date states feed both the row values and the hidden flags, so a row only
    // appears once a non-empty date string arrives.
    val startDate = viewModel.startDate.observeAsState()
    val endDate = viewModel.endDate.observeAsState()
    // Contingents and price are observed separately from the contract, so their text blocks can
    // appear independently of each other.
    val contingentsState = viewModel.contingentsState.observeAsState()
    val priceState = viewModel.priceState.observeAsState()

    PaddedColumn(modifier = Modifier.verticalScroll(rememberScrollState())) {
        MarkedText(
            text = stringResource(R.string.contract_details),
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.large
                )
                .testTag(TEST_TAG_CONTRACT_DETAILS_HEADLINE)
        )

        // The MSISDN is converted with toString only when the contract and its msisdn are
        // non-null. Otherwise the row gets a null value.
        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_CONTRACT_MSISDN),
            label = stringResource(R.string.contract_details_msisdn),
            value = contract.value?.msisdn?.toString()
        )

        // The customer number is observed inline here rather than with the other states at the
        // top. It still subscribes for the lifetime of this composition.
        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_CUSTOMER_NUMBER),
            label = stringResource(R.string.contract_details_customer_number),
            value = viewModel.customerNumber.observeAsState().value
        )

        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_E_CONTRACT_STATE),
            label = stringResource(R.string.contract_details_status),
            value = contract.value?.state?.text
        )

        // A null or empty date hides the row. For example, an emitted "" sets hidden to true even
        // though the value is non-null.
        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_CONTRACT_START_DATE),
            label = stringResource(R.string.contract_details_start_date),
            value = startDate.value,
            hidden = startDate.value.isNullOrEmpty()
        )

        // The value comes from another observation of the same endDate LiveData whose state at the
        // top drives the hidden flag. Both therefore track the same emissions.
        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_CONTRACT_END_DATE),
            label = stringResource(R.string.contract_details_end_date),
            value = viewModel.endDate.observeAsState().value,
            hidden = endDate.value.isNullOrEmpty()
        )

        // Shows the contract's lastTermination text and stays null until the contract loads.
        FraenkLabelValueGroup(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.medium
                )
                .testTag(TEST_TAG_CONTRACT_CANCELLATION_PERIOD),
            label = stringResource(R.string.contract_details_cancellation_period),
            value = contract.value?.lastTermination?.text
        )

        // PIN + PUK
        FraenkButtonSecondary(
            modifier = Modifier
                .padding(
                    top = AppTheme.dimens.small,
                    bottom = AppTheme.dimens.small
                )
                .testTag(TEST_TAG_CONTRACT_PIN_AND_PUK_BUTTON),
            text = stringResource(R.string.contract_details_pin_puk),
            onClick = viewModel::showPinPuk
        )

        // The comparison with true makes a missing contract, missing features or a null flag all
        // count as not visible. Only an explicit true shows the termination button.
        AnimatedVisibility(visible = contract.value?.features?.termination == true) {
            FraenkButtonSecondary(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.small,
                        bottom = AppTheme.dimens.small
                    )
                    .testTag(TEST_TAG_CONTRACT_TERMINATION_BUTTON),
                text = stringResource(R.string.contract_details_terminate_contract),
                onClick = viewModel::terminateContract
            )
        }

        // Uses the same gating as the termination button but reads cancelTermination. The button
        // is emphasized, and its click reverses a pending termination through the view model.
        AnimatedVisibility(visible = contract.value?.features?.cancelTermination == true) {
            FraenkButtonSecondary(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.small,
                        bottom = AppTheme.dimens.small
                    )
                    .testTag(TEST_TAG_CONTRACT_REVERSE_TERMINATION_BUTTON),
                text = stringResource(R.string.contract_details_cancel_termination),
                emphasized = true,
                onClick = viewModel::cancelTermination
            )
        }

        // The divider appears only once a contract has been emitted, separating the contract rows
        // from the contingents and price blocks.
        AnimatedVisibility(visible = contract.value != null) {
            Divider()
        }

        // Visibility follows null-ness of the contingents value. The elvis fallback only keeps the
        // text argument non-null, because AnimatedVisibility can still compose the content while
        // it animates out.
        AnimatedVisibility(visible = contingentsState.value != null) {
            styledText(
                modifier = Modifier
                            .padding(
                                top = AppTheme.dimens.medium
                            )
                            .testTag(TEST_TAG_CONTRACT_CONTINGENTS),
                text = contingentsState.value ?: ""
            )
        }

        // Follows the same pattern as the contingents block, but for the price state.
        AnimatedVisibility(visible = priceState.value != null) {
            styledText(
                modifier = Modifier
                            .padding(
                                top = AppTheme.dimens.medium
                            )
                            .testTag(TEST_TAG_CONTRACT_PRICE),
                text = priceState.value ?: ""
            )
        }

        // Pib
        AnimatedVisibility(visible = contract.value?.product?.informationSheetUrl.isNullOrEmpty().not()) {
            // The button is shown only when the product's informationSheetUrl is non-null and
            // non-empty. A click calls showPib on the view model.
            FraenkButtonSecondary(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.medium
                    )
                    .testTag(TEST_TAG_CONTRACT_PIB_BUTTON),
                text = stringResource(R.string.contract_details_pib),
                onClick = viewModel::showPib
            )
        }
    }
}

/**
 * These tags are internal, so UI tests in the same module can locate each element by these exact
 * strings.
 */
internal const val TEST_TAG_CONTRACT_DETAILS_HEADLINE = "contract details headline"
internal const val TEST_TAG_CONTRACT_MSISDN = "contract details msisdn"
internal const val TEST_TAG_CUSTOMER_NUMBER = "contract details customer number"
/**
 * Unlike the others, this tag string starts with "econtract". Tests must use the constant rather
 * than assume the shared prefix.
 */
internal const val TEST_TAG_E_CONTRACT_STATE = "econtract details contract state"
internal const val TEST_TAG_CONTRACT_START_DATE = "contract details start date"
internal const val TEST_TAG_CONTRACT_END_DATE = "contract details end date"
internal const val TEST_TAG_CONTRACT_CANCELLATION_PERIOD = "contract details cancellation period"
internal const val TEST_TAG_CONTRACT_PIN_AND_PUK_BUTTON = "contract details pin and puk button"
internal const val TEST_TAG_CONTRACT_TERMINATION_BUTTON = "contract details termination button"
internal const val TEST_TAG_CONTRACT_REVERSE_TERMINATION_BUTTON = "contract details reverse termination button"
internal const val TEST_TAG_CONTRACT_CONTINGENTS = "contract details contingents"
internal const val TEST_TAG_CONTRACT_PRICE = "contract details price"
internal const val TEST_TAG_CONTRACT_PIB_BUTTON = "contract details pib button"

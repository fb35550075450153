/*
 * Builds a column of onboarding form controls, from a step label and headline down to a primary
 * button, reading every value and error from MutableState objects handed in at construction. Each
 * input shows its state's current text, is marked as in error when the matching error text is
 * neither null nor empty, and is disabled while pendingRequest is true, which also switches the
 * button to its loading state. Edits and clicks go to viewModel through a separate callback object
 * per control, so this class itself only reads the states. The contract-holder name, birthday and
 * confirmation controls are composed only while showContractHolderInput is true.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.compose.foundation.c_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.platform.testTag
import collections.CollectionsKt
import core.UnitResult
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.BasicRadioItem
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.DateInput
import de.talvovio.fraenk.compose.components.FraenkSimpleSwitchGroup
import de.talvovio.fraenk.compose.components.FraenkTextInput
import de.talvovio.fraenk.compose.components.FraenkTextInputButton
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.RadioGroup
import de.talvovio.fraenk.compose.components.primaryButton
import de.talvovio.fraenk.compose.theme.sectionTitle
import de.talvovio.fraenk.compose.theme.stepLabelText
import design.AppTheme
import functions.ThreeArgFunction
import host.DatePickerHost
import input.Capitalizations
import input.ImeActions
import input.KeyboardTypes
import keyboard.KeyboardCallbacks
import keyboard.KeyboardSettings
import kotlin.jvm.internal.Lambda
import layout.ColumnScope
import runtime.Composer
import runtime.MutableState
import selection.SelectedItem
import ui.Modifier
import utils.ComposeUtils

/**
 * Bundles the states, viewModel, host View and date picker host for the composable body; as a
 * Lambda of arity three it is invoked with a ColumnScope, a Composer and a changed bitmask.
 */
internal class OnboardingMnpInputOnboardingMnpInputClosure1x1(
    @JvmField val providerState: MutableState<String>,
    @JvmField val providerError: MutableState<out CharSequence?>,
    @JvmField val pendingRequest: MutableState<Boolean>,
    @JvmField val viewModel: OnboardingMnpInputViewModel,
    @JvmField val msisdnState: MutableState<String>,
    @JvmField val msisdnError: MutableState<out CharSequence?>,
    @JvmField val showContractHolderInput: MutableState<Boolean>,
    @JvmField val contractHolderFirstName: MutableState<String>,
    @JvmField val contractHolderFirstNameError: MutableState<out CharSequence?>,
    @JvmField val contractHolderLastName: MutableState<String>,
    @JvmField val contractHolderLastNameError: MutableState<out CharSequence?>,
    @JvmField val contractHolderBirthdayError: MutableState<out CharSequence?>,
    @JvmField val contractHolderConfirmation: MutableState<Boolean>,
    @JvmField val contractHolderToggleState: MutableState<SelectedItem<Boolean>?>,
    @JvmField val selectedContractHolderItem: MutableState<out OnboardingSelectionItem?>,
    @JvmField val view: View,
    @JvmField val datePickerHost: DatePickerHost
) : Lambda<UnitResult>(3), ThreeArgFunction<ColumnScope, Composer, Int, UnitResult> {

    /**
     * Controls are emitted in the order of the calls below, which is also their top-to-bottom
     * order in the column; either the whole body is skipped or all unconditional controls are
     * emitted, and only the contract-holder block depends on state.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int): UnitResult {
        // Nothing changed since the last composition: skip this group
        if ((changed and 0x51) == 16 && composer.isSkipping()) {
            // Keeps the previous output as is, so none of the captured states are read on this
            // pass.
            composer.skipToGroupEnd()
        } else {
            val composerTraceStart = ComposerKt.a
            // Formats the step label resource with the two arguments 1 and 3.
            val stepLabel = ComposeUtils.formattedStringResource(
                R.string.onboarding_mnp_step_label,
                arrayOf<Any>(1, 3),
                composer
            )
            val modifier = Modifier.Companion
            stepLabelText(48, 0, composer, modifier.testTag("mnp input step label"), stepLabel)
            // The headline and most inputs below get spacingMedium as the second value passed to
            // ComposeUtils.padding, while section titles get spacingLarge or spacingXLarge so each
            // group stands apart from the one above.
            val headlineModifier = ComposeUtils.padding(
                modifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
            ).testTag("mnp input headline")
            MarkedText(
                ComposeUtils.stringResource(R.string.onboarding_mnp_title, composer),
                headlineModifier,
                null,
                composer,
                0,
                4
            )

            val providerTitle = ComposeUtils.stringResource(R.string.onboarding_mnp_input_provider_label, composer)
            sectionTitle(
                0, 0, composer,
                ComposeUtils.padding(
                    modifier.testTag("mnp input provider title"),
                    0.0f, AppTheme.dimens(composer).spacingLarge, 0.0f, 0.0f, 13
                ),
                providerTitle
            )
            val providerModifier = ComposeUtils.padding(
                modifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
            ).testTag("mnp input provider")
            val providerHint = ComposeUtils.stringResource(R.string.onboarding_mnp_input_provider_hint, composer)
            val providerLabelModifier = modifier.testTag("mnp input provider label")
            val providerValue = providerState.value
            // True only for non-empty error text: null or "" give false, and any other text, for
            // example "Required", gives true; every error flag below uses the same rule.
            val providerHasError = providerError.value.isNullOrEmpty().not()
            // Read on every composition, so a change to pendingRequest re-enables or disables this
            // field together with all the others.
            val providerEnabled = !pendingRequest.value
            // The provider value is shown in a button-style input; its action is handed to a
            // callback built from viewModel, and providerState is not changed here.
            FraenkTextInputButton(
                providerModifier,
                providerLabelModifier,
                providerValue,
                providerHint,
                providerHasError,
                providerEnabled,
                OnboardingMnpInputOnboardingMnpInputClosure1x1x1(viewModel),
                composer,
                48,
                0
            )

            val msisdnTitle = ComposeUtils.stringResource(R.string.onboarding_mnp_input_msisdn_label, composer)
            sectionTitle(
                0, 0, composer,
                ComposeUtils.padding(
                    modifier.testTag("mnp input msisdn title"),
                    0.0f, AppTheme.dimens(composer).spacingXLarge, 0.0f, 0.0f, 13
                ),
                msisdnTitle
            )
            val msisdnModifier = ComposeUtils.padding(
                modifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
            ).testTag("mnp input msisdn")
            val msisdnHint = ComposeUtils.stringResource(R.string.onboarding_mnp_input_msisdn_hint, composer)
            val msisdnLabelModifier = modifier.testTag("mnp input msisdn label")
            val msisdnValue = msisdnState.value
            val msisdnHasError = msisdnError.value.isNullOrEmpty().not()
            val msisdnImeAction = ImeActions.next
            val msisdnKeyboardType = KeyboardTypes.phone
            // Phone keyboard type with the next IME action, so the keyboard moves on from the
            // number field instead of closing.
            val msisdnKeyboard = KeyboardSettings(0, true, msisdnKeyboardType, msisdnImeAction, 1)
            val msisdnEnabled = !pendingRequest.value
            // Text changes go to a callback built from viewModel; the shown text only changes once
            // msisdnState is updated elsewhere and this body recomposes.
            FraenkTextInput(
                msisdnModifier,
                msisdnLabelModifier,
                msisdnValue,
                msisdnHint,
                msisdnKeyboard,
                null,
                OnboardingMnpInputOnboardingMnpInputClosure1x1x2(viewModel),
                msisdnHasError,
                msisdnEnabled,
                null,
                null,
                null,
                composer,
                48,
                0,
                3616
            )

            val contractHolderTitle =
                ComposeUtils.stringResource(R.string.onboarding_mnp_input_contract_holder_title, composer)
            sectionTitle(
                0, 0, composer,
                ComposeUtils.padding(
                    modifier.testTag("contract holder title"),
                    0.0f, AppTheme.dimens(composer).spacingXLarge, 0.0f, 0.0f, 13
                ),
                contractHolderTitle
            )
            val radioGroupModifier = ComposeUtils.padding(
                modifier, 0.0f, AppTheme.dimens(composer).spacingLarge, 0.0f, 0.0f, 13
            )
            // Builds one radio item per selection item from its label, keeping the view model's
            // order.
            val selectionItems: Iterable<OnboardingSelectionItem> = viewModel.contractHolderSelectionItems
            val radioItems = ArrayList<BasicRadioItem>(CollectionsKt.collectionSizeOrDefault(selectionItems, 10))
            for (item in selectionItems) {
                radioItems.add(BasicRadioItem(item.label))
            }
            // The selected item must be set whenever this runs; a null value throws a
            // NullPointerException and aborts the composition.
            val selectedItem = selectedContractHolderItem.value!!
            // The current choice is passed as a new BasicRadioItem built from the selected item's
            // label rather than as an element of radioItems, and picking an option is reported
            // through a callback built from viewModel.
            RadioGroup(
                radioGroupModifier,
                radioItems,
                BasicRadioItem(selectedItem.label),
                OnboardingMnpInputOnboardingMnpInputClosure1x1x4(viewModel),
                composer,
                64,
                0
            )

            // Wraps the conditional block in a replaceable group so its controls are added or
            // removed as a unit; the start and end calls must stay paired whether or not the block
            // runs.
            composer.startReplaceableGroup(509719325)
            // With this flag false only the radio group shows, and none of the name, birthday or
            // confirmation states are read.
            if (showContractHolderInput.value) {
                val blockModifier = Modifier.Companion
                val firstNameModifier = ComposeUtils.padding(
                    blockModifier, 0.0f, AppTheme.dimens(composer).spacingXLarge, 0.0f, 0.0f, 13
                ).testTag("contract holder first name")
                val firstNameLabel = ComposeUtils.stringResource(R.string.onboarding_first_name, composer)
                val firstNameLabelModifier = blockModifier.testTag("contract holder first name label")
                val firstNameValue = contractHolderFirstName.value
                val firstNameHasError = contractHolderFirstNameError.value.isNullOrEmpty().not()
                val nameImeAction = ImeActions.next
                val nameCapitalization = Capitalizations.words
                // Word capitalization with the next IME action, so each name starts upper case and
                // the keyboard moves on to the following field.
                val firstNameKeyboard = KeyboardSettings(nameCapitalization, true, 0, nameImeAction, 4)
                val firstNameEnabled = !pendingRequest.value
                FraenkTextInput(
                    firstNameModifier,
                    firstNameLabelModifier,
                    firstNameValue,
                    firstNameLabel,
                    firstNameKeyboard,
                    null,
                    OnboardingMnpInputOnboardingMnpInputClosure1x1x5(viewModel),
                    firstNameHasError,
                    firstNameEnabled,
                    null,
                    null,
                    null,
                    composer,
                    48,
                    0,
                    3616
                )

                val lastNameModifier = ComposeUtils.padding(
                    blockModifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
                ).testTag("contract holder last name")
                val lastNameLabel = ComposeUtils.stringResource(R.string.onboarding_last_name, composer)
                val lastNameLabelModifier = blockModifier.testTag("contract holder last name label")
                val lastNameValue = contractHolderLastName.value
                val lastNameHasError = contractHolderLastNameError.value.isNullOrEmpty().not()
                // Same settings as the first name, so both name fields behave alike.
                val lastNameKeyboard = KeyboardSettings(nameCapitalization, true, 0, nameImeAction, 4)
                val lastNameEnabled = !pendingRequest.value
                FraenkTextInput(
                    lastNameModifier,
                    lastNameLabelModifier,
                    lastNameValue,
                    lastNameLabel,
                    lastNameKeyboard,
                    null,
                    OnboardingMnpInputOnboardingMnpInputClosure1x1x6(viewModel),
                    lastNameHasError,
                    lastNameEnabled,
                    null,
                    null,
                    null,
                    composer,
                    48,
                    0,
                    3616
                )

                val birthdayModifier = ComposeUtils.padding(
                    blockModifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
                ).testTag("contract holder birthday")
                val birthdayLabelModifier = blockModifier.testTag("contract holder birthday label")
                val birthdayLabel = ComposeUtils.stringResource(R.string.onboarding_birthday, composer)
                // The birthday comes from viewModel.birthdayInput rather than from a state passed
                // to this class.
                val container = viewModel.birthdayInput.selectedDate.getValue()
                // With no selected date, or a date that is null, the field shows an empty string;
                // otherwise it shows the date's toString() output.
                val birthday = container?.date?.toString() ?: ""
                val birthdayHasError = contractHolderBirthdayError.value.isNullOrEmpty().not()
                val birthdayImeAction = ImeActions.done
                val birthdayKeyboardType = KeyboardTypes.number
                // Number keyboard with the done IME action, as the birthday is the last text input
                // in the form.
                val birthdayKeyboard = KeyboardSettings(0, true, birthdayKeyboardType, birthdayImeAction, 1)
                val defaultKeyboardCallbacks = KeyboardCallbacks.defaults
                // Opens the date picker from the keyboard action
                val openDatePicker = OnboardingMnpInputOnboardingMnpInputClosure1x1x7(view, datePickerHost)
                // Typed input is reported through a callback built from viewModel, and the field
                // is disabled while a request is pending.
                DateInput(
                    birthdayModifier,
                    birthdayLabelModifier,
                    birthdayLabel,
                    birthday,
                    birthdayHasError,
                    birthdayKeyboard,
                    KeyboardCallbacks(openDatePicker, null, 62),
                    !pendingRequest.value,
                    OnboardingMnpInputOnboardingMnpInputClosure1x1x8(viewModel),
                    composer,
                    48,
                    0
                )

                val switchModifier = ComposeUtils.padding(
                    blockModifier, 0.0f, AppTheme.dimens(composer).spacingMedium, 0.0f, 0.0f, 13
                )
                val toggleText =
                    ComposeUtils.stringResource(R.string.onboarding_mnp_input_contract_holder_toggle_text, composer)
                val confirmed = contractHolderConfirmation.value
                // The switch shows contractHolderConfirmation as its checked value, is disabled
                // while a request is pending, and its fifth argument is true once
                // contractHolderToggleState holds a selection; changes are forwarded to viewModel.
                FraenkSimpleSwitchGroup(
                    switchModifier,
                    toggleText,
                    confirmed,
                    !pendingRequest.value,
                    contractHolderToggleState.value != null,
                    OnboardingMnpInputOnboardingMnpInputClosure1x1x9(viewModel),
                    composer,
                    0,
                    0
                )
            }
            // Closes the group opened before the conditional block, and runs even when the block
            // was not composed.
            composer.endReplaceableGroup()

            val buttonModifier = Modifier.Companion
            // The button gets the largest spacing, spacingXXLarge, to set it apart from the last
            // control above it.
            val primaryButtonModifier = c_2.c(
                ComposeUtils.padding(
                    buttonModifier, 0.0f, AppTheme.dimens(composer).spacingXXLarge, 0.0f, 0.0f, 13
                ),
                true,
                2
            ).testTag("mnp input primary button")
            val primaryButtonTextModifier = buttonModifier.testTag("mnp input primary button text")
            val buttonText = ComposeUtils.stringResource(R.string.onboarding_use_mnp_input_button, composer)
            val pending = pendingRequest.value
            // While a request is pending the button shows LOADING, otherwise ENABLED; for example,
            // pendingRequest true gives LOADING and at the same time disables every input above.
            primaryButton(
                primaryButtonModifier,
                primaryButtonTextModifier,
                buttonText,
                null,
                if (pending) ButtonState.LOADING else ButtonState.ENABLED,
                false,
                OnboardingMnpInputOnboardingMnpInputClosure1x1x10(viewModel),
                composer,
                48,
                40
            )
            val composerTraceEnd = ComposerKt.a
        }
        // Both the skipped and the composed paths end here with the same result.
        return UnitResult
    }
}

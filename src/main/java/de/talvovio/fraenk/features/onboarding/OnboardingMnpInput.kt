/*
 * Renders the onboarding form for OnboardingMnpInputViewModel. Each input's text, error or
 * validation LiveData becomes a Compose State, and so does the loading flag. Those States, the
 * view model, the current View and the FocusManager are then handed to
 * OnboardingMnpInputOnboardingMnpInputClosure1x1, which is the content of a scrolling PaddedColumn
 * inside AppTheme. The view model is the only shared state: when one of its LiveData emits, the
 * matching State changes and Compose recomposes whatever reads it.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import compose.bottomContentPadding
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun OnboardingMnpInput(mnpInputViewModel: OnboardingMnpInputViewModel) {
    val providerInput = mnpInputViewModel.provider
    // observeAsState yields the given initial value until the LiveData emits, so an unset provider
    // reads as an empty string and each error reads as null.
    val provider = providerInput.text.observeAsState("")
    val providerError = providerInput.error.observeAsState(null)
    val msisdnInput = mnpInputViewModel.msisdn
    val msisdn = msisdnInput.text.observeAsState("")
    val msisdnError = msisdnInput.error.observeAsState(null)
    // No initial value is passed here, so this State holds null until a contract holder item is
    // selected.
    val selectedContractHolderItem = mnpInputViewModel.selectedContractHolderItem.observeAsState()
    val showContractHolderInput = mnpInputViewModel.showContractHolderInput.observeAsState(false)
    val firstNameInput = mnpInputViewModel.contractHolderFirstName
    val contractHolderFirstName = firstNameInput.text.observeAsState("")
    val lastNameInput = mnpInputViewModel.contractHolderLastName
    val contractHolderLastName = lastNameInput.text.observeAsState("")
    val contractHolderConfirmationInput = mnpInputViewModel.contractHolderConfirmation
    val contractHolderConfirmation = contractHolderConfirmationInput.text.observeAsState(false)
    val contractHolderFirstNameError = firstNameInput.error.observeAsState(null)
    val contractHolderLastNameError = lastNameInput.error.observeAsState(null)
    val contractHolderConfirmationValidation = contractHolderConfirmationInput.validationResult.observeAsState()
    val birthdayError = mnpInputViewModel.contractHolderBirthday.error.observeAsState(null)
    val isLoading = mnpInputViewModel.isLoading.observeAsState(false)

    // These are read from composition locals and passed on as values; Closure1x1x7 is a handler
    // that takes this pair to hide the keyboard and clear focus.
    val focusManager = LocalFocusManager.current
    val localView = LocalView.current

    AppTheme {
        // rememberScrollState keeps the scroll position across recompositions, and
        // bottomContentPadding() adds space below the last field.
        PaddedColumn(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = bottomContentPadding()),
            content = OnboardingMnpInputOnboardingMnpInputClosure1x1(
                provider,
                providerError,
                isLoading,
                mnpInputViewModel,
                msisdn,
                msisdnError,
                showContractHolderInput,
                contractHolderFirstName,
                contractHolderFirstNameError,
                contractHolderLastName,
                contractHolderLastNameError,
                birthdayError,
                contractHolderConfirmation,
                contractHolderConfirmationValidation,
                selectedContractHolderItem,
                localView,
                focusManager
            )
        )
    }
}

/*
 * Runs the onboarding step where the user picks the provider they are porting their number from
 * and enters that number. The chosen provider and the number live in the SavedStateHandle and are
 * checked by a Validator that watches both fields. requireProviders loads the provider list, and
 * continueFromMnpInput asks MnpInModel whether the number may be ported, then publishes the
 * outcome through dialogEvents. Both coroutines set loading while they run and put back the
 * earlier value afterwards.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.mnpin.MnpInModel
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.livedata.map
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import kotlinx.coroutines.launch
import logging.Logger
import onboarding.OnboardingUiState
import onboarding.OnboardingUiState.ErrorState
import onboarding.OnboardingUiState.Idle
import onboarding.OnboardingUiState.Loading
import observable.CouponCodeObservable
import observable.ObservableValue
import rules.NotEmptyRule
import rules.RegexRule
import de.talvovio.validation.validateWith

class OnboardingMnpInputViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val providersModel: ProvidersModel,
    private val resources: Resources,
    private val onboardingTracking: OnboardingTracking,
    private val mnpInModel: MnpInModel
) : ViewModel() {

    /**
     * Carries the dialog state for the screen; the actions inside an ErrorState either reset it to
     * Idle or start the operation again.
     */
    val dialogEvents = CouponCodeObservable<OnboardingUiState>()

    val providers = ObservableValue(emptyList<Provider>())
    val loading = ObservableValue(false)
    val selectedProvider = savedStateHandle.getLiveData<Provider?>("mnpProvider")

    /**
     * True only when loading is false and providers holds at least one entry; a null list compares
     * unequal to true, so the form stays disabled.
     */
    val enabled = loading.combineLatest2(
        providers
    ) { loading, providers -> !loading && providers?.any() == true }

    /**
     * With no provider selected the name maps to an empty string, so NotEmptyRule fails with the
     * invalid-provider message.
     */
    val mnpProviderName = validateWith(
        selectedProvider.map { it?.name ?: "" },
        ruleWithResId(NotEmptyRule(), R.string.onboarding_mnp_input_invalid_provider)
    )

    /**
     * The number must begin with 0049, +49 (optionally followed by a space) or 01, then digits
     * with at most one space and one slash; for example, 0170 1234567 fits the pattern.
     */
    val msisdn = validateWith<String?>(
        savedStateHandle.getLiveData("mnpMsisdn", ""),
        ruleWithResId(NotEmptyRule(), R.string.onboarding_mnp_input_empty_msisdn),
        ruleWithResId(
            RegexRule("(0049|\\+\\s?49|01)\\d*\\s?\\d+/?\\d+"),
            R.string.onboarding_mnp_input_invalid_msisdn
        )
    )

    val validator = Validator(resources)

    /**
     * Registering both fields here is what makes validator.validate() check them.
     */
    init {
        validator.observeValues(
            mnpProviderName,
            msisdn
        )
    }

    fun continueFromMnpInput() {
        // If validation fails, nothing is launched and no dialog event is sent.
        if (validator.validate()) {
            viewModelScope.launch {
                // Show loading while the check runs, then restore the previous state
                val previousLoading = checkNotNull(loading.value)
                loading.value = true
                try {
                    dialogEvents.value = try {
                        val mnpInAllowed = mnpInModel.isMnpInAllowedFor(msisdn.value!!)

                        onboardingTracking.trackMnpinConfirm(
                            mnpInAllowed,
                            selectedProvider.value
                        )

                        // When the number is refused, the dialog action logs the tap, sets the
                        // dialog back to Idle and clears both the provider and the number. This
                        // empties the provider name field, so it must be filled in again.
                        if (!mnpInAllowed) {
                            ErrorState(
                                resources.getString(R.string.onboarding_mnp_msisdn_is_not_allowed),
                                resources.getString(R.string.onboarding_mnp_msisdn_is_not_allowed_action)
                            ) {
                                onboardingTracking.firebaseAnalyticsTracker.logEvent("tap_fail_continue_with_new_nr")
                                dialogEvents.value = Idle
                                selectedProvider.value = null
                                msisdn.liveData.value = null
                            }
                        } else Loading
                    } catch (cause: MarsError) {
                        // A 4xx code shows the server message with a plain confirm button. A 500
                        // shows a generic message, and any other code shows the server message; in
                        // both of these cases the retry button runs the whole check again.
                        when (cause.statusCode) {
                            in 400..499 -> {
                                ErrorState(cause.errorMessage, resources.getString(R.string.dialog_positive)) {}
                            }
                            500 -> {
                                val errorMessage = resources.getString(R.string.error_dialog_message)
                                ErrorState(errorMessage, resources.getString(R.string.dialog_retry)) { continueFromMnpInput() }
                            }
                            else -> {
                                val errorMessage = cause.errorMessage
                                ErrorState(errorMessage, resources.getString(R.string.dialog_retry)) { continueFromMnpInput() }
                            }
                        }
                    }
                } finally {
                    // Because this runs in finally, the flag is reset even when an exception other
                    // than MarsError ends the coroutine.
                    loading.value = previousLoading
                }
            }
        }
    }

    fun requireProviders() {
        // Forcing false first means the previous value saved in the coroutine is false, so loading
        // ends up false after the fetch.
        loading.value = false

        // The fetch runs only when the list is null or empty, so calling this again after a
        // successful load does nothing.
        if (providers.value.isNullOrEmpty()) {

            val onProvidersFetchFinished: (providers: List<Provider>?) -> Unit = { result ->
                if (result != null) {
                    providers.value = result
                } else {
                    val errorMessage = resources.getString(R.string.onboarding_mnp_input_providers_failed_error)
                    val confirm = resources.getString(R.string.dialog_retry)
                    dialogEvents.value = ErrorState(errorMessage, confirm) { requireProviders() }
                }
            }

            viewModelScope.launch {
                // Show loading while fetching, then restore the previous state
                val previousLoading = checkNotNull(loading.value)
                loading.value = true
                try {
                    try {
                        val fetchProviders = providersModel.fetch(
                            ProvidersModelGetProvidersClosure2(providersModel)
                        )
                        onProvidersFetchFinished(fetchProviders)
                    } catch (e: Exception) {
                        Logger.e(e)
                        onProvidersFetchFinished(null)
                    }
                } finally {
                    loading.value = previousLoading
                }
            }
        }
    }
}

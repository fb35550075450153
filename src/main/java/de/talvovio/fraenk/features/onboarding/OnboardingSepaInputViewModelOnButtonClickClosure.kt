/*
 * Body of the coroutine started by onButtonClick. It marks the view model as loading, passes the
 * source IBAN value to onboardingModel.checkIbanValidation, and branches on the returned Result. A
 * failure logs "sepa_fail" and shows the error. A success logs to both trackers, stores a SEPA
 * PaymentProvider and signals navigation.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import kotlinx.coroutines.CoroutineScope

internal class OnboardingSepaInputViewModelOnButtonClickClosure(
    private val model: OnboardingSepaInputViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.loading.value = true
        // When the source holds no value, no check runs, and only the loading flag changes until
        // the job completes.
        model.iban.getSource().value?.let { iban ->
            val result = model.onboardingModel.checkIbanValidation(iban)
            if (result.isFailure) {
                model.onboardingTracking.firebaseAnalyticsTracker.logEvent("sepa_fail")
                // The failure message is attached to the iban field and also published through
                // errorMessage. A missing message becomes an empty string for the validator but
                // null for errorMessage.
                model.validator.addError(result.exceptionOrNull()?.message ?: "", model.iban)
                model.errorMessage.value = result.exceptionOrNull()?.message
            } else {
                model.onboardingTracking.firebaseAnalyticsTracker.logEvent("sepa_success")
                model.adjustTracker.trackEvent(
                    AdjustEventToken.SEPA_SUCCESS,
                    listOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned"),
                    null
                )
                // The provider is built from the validated iban value and the authorization flag
                // before navigateNext fires.
                model.paymentProvider.value = PaymentProvider.SepaProvider(model.iban.value, model.authorization.value!!)
                model.navigateNext.value = true
            }
        }
    }
}

/*
 * Holds the state of the SEPA payment input step: a raw IBAN text, a required authorization flag,
 * and observables that the button handler fills in. Typed input is stripped of whitespace and
 * checked against three rules, and the Validator watches both the IBAN and the authorization.
 * onButtonClick runs the IBAN check in viewModelScope through one closure and clears the loading
 * flag through a second closure once that job ends.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import de.talvovio.validation.checkRule
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validateWith
import kotlinx.coroutines.launch
import livedata.validatedLiveData
import observable.CouponCodeObservable
import observable.ObservableValue
import rules.RegexRule as RegexPattern

class OnboardingSepaInputViewModel @ViewModelInject constructor(
    resources: Resources,
    val onboardingModel: OnboardingModel,
    val onboardingTracking: OnboardingTracking,
    val adjustTracker: AdjustTracker
) : ViewModel() {

    val ibanInput = ObservableValue("")

    /**
     * Whitespace is removed before validation, so "DE12 3456" is checked as "DE123456". Three
     * rules apply. The first two characters must be uppercase letters. The country must be DE. The
     * whole value must be two letters followed by exactly 20 digits, which is 22 characters in
     * total. A null or one-character value fails the first rule, because the length test falls
     * back to 0.
     */
    val iban = ibanInput
        .map { it.replace("\\s".toRegex(), "") }
        .validatedLiveData(
            checkRule(
                { value -> value?.length ?: 0 >= 2 && "[A-Z]{2}".toRegex().matches(value?.substring(0..1) ?: "") },
                R.string.onboarding_sepa_iban_validation_error
            ),
            checkRule(
                { iban -> iban != null && iban.startsWith("DE") },
                R.string.onboarding_sepa_iban_country_validation_error
            ),
            ruleWithResId(
                RegexPattern("[A-Z]{2}\\d{20}"), R.string.onboarding_sepa_iban_validation_error
            )
        )

    /**
     * Starts as false, so this rule fails until the user sets the flag to true.
     */
    val authorization = validateWith(
        ObservableValue(false),
        checkRule({ it == true }, R.string.onbaording_sepa_authorization_error),
    )

    val paymentProvider: MutableLiveData<PaymentProvider> = MutableLiveData()

    val errorMessage = CouponCodeObservable<String?>()

    val navigateNext = CouponCodeObservable<Boolean>()

    /**
     * Registers both validated fields. The click closure later attaches server-side errors to iban
     * through this same instance.
     */
    val validator = Validator(resources).apply {
        observeValues(iban, authorization)
    }

    /**
     * Set to true by the click closure and reset to false by the completion handler.
     */
    val loading = MutableLiveData(false)

    fun onButtonClick() {
        viewModelScope.launch(block = OnboardingSepaInputViewModelOnButtonClickClosure(this))
            .invokeOnCompletion(OnboardingSepaInputViewModelOnButtonClickClosure2(this))
    }
}

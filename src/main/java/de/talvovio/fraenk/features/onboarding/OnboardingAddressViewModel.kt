/*
 * Holds the state of the onboarding address form. Each input is a ValueLiveData wrapped with a
 * validation rule, and all of them are registered with one Validator. validateAddress checks that
 * Validator before it launches the address check coroutine under the loading flag. Salutation
 * radio states are derived from one ordinal. Paste detection compares each new street or last name
 * with the value seen before it. applyConfiguration fills the fields from a prefilled
 * configuration, such as the payer data applied by the PayPal session status closure.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.mars.Salutation
import de.talvovio.fraenk.shared.models.AddressCheckModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineWith
import de.talvovio.livedata.mapValue
import de.talvovio.validation.Validator
import de.talvovio.validation.requireThat
import de.talvovio.validation.validateWith
import formfields.optionalEMail
import formfields.requiredCity
import formfields.requiredFirstname
import formfields.requiredHouseNumber
import formfields.requiredLastname
import formfields.requiredStreet
import formfields.requiredZipCode
import kotlinx.coroutines.launch
import livedata.SharedFlowEvent
import livedata.ValueLiveData
import o9.d_2
import java.time.Clock

class OnboardingAddressViewModel @ViewModelInject constructor(
    clock: Clock,
    val resources: Resources,
    val onboardingModel: OnboardingModel,
    val addressCheckModel: AddressCheckModel,
    val paymentProviderModel: PaymentProviderModel,
    val adjustTracker: AdjustTracker,
) : ViewModel() {

    /**
     * Set while a request runs. It also gates buttonEnabled, which stays false while this is true.
     */
    val loading = MutableLiveData(false)


    sealed class ViewEvent {
        data class ShowError(val message: String) : ViewEvent()
        object Reset : ViewEvent()
        data class ShowPayPalError(val message: String) : ViewEvent()
        data class AddressCheck(
            val address: Address,
            val addressSuggestions: List<Address>,
        ) : ViewEvent()
    }

    /**
     * Queue of one-off view events. The PayPal session closure posts ShowPayPalError here.
     */
    val events = SharedFlowEvent<ViewEvent>()

    val checkingAddress = MutableLiveData(false)

    /**
     * Same instance as checkingAddress, not a copy, so a write through either is seen through
     * both; salutation and errorMessage below alias their LiveData the same way.
     */
    val checkingAddressState = checkingAddress

    val salutationLive = MutableLiveData<Int>()
    val salutation = salutationLive
    val errorMessageLive = MutableLiveData<CharSequence>()
    val errorMessage = errorMessageLive

    // 3 stands for "no salutation selected"
    val salutationOrdinal = validateWith(
        ValueLiveData(3),
        requireThat(R.string.onboarding_salutation_error) { it != 3 }
    )
    /**
     * setSalutation stores the Salutation ordinal, so 0, 1 and 2 here must stay in step with the
     * order of the Salutation constants. With the default 3, all three flags are false.
     */
    val salutationMaleChecked = salutationOrdinal.liveData.mapValue { it == 0 }
    val salutationFemaleChecked = salutationOrdinal.liveData.mapValue { it == 1 }
    val salutationDiverseChecked = salutationOrdinal.liveData.mapValue { it == 2 }

    val firstName = ValueLiveData("").requiredFirstname(
        R.string.onboarding_first_name_length_invalid,
        R.string.onboarding_first_name_invalid
    )
    val lastName = ValueLiveData("").requiredLastname(
        R.string.onboarding_last_name_length_invalid,
        R.string.onboarding_last_name_invalid
    )
    val additionalInfo = ValueLiveData("").optionalEMail()
    val street = ValueLiveData("").requiredStreet()
    val houseNumber = ValueLiveData("").requiredHouseNumber()
    val postalCode = ValueLiveData("").requiredZipCode()
    val city = ValueLiveData("").requiredCity()
    val birthday = ValueLiveData<LocalDateContainer>()
        .validateAsBirthDate(
            clock,
            R.string.onboarding_birthday_invalid,
            R.string.onboarding_birthday_wrong_format,
            R.string.onboarding_birthday_too_young
        )

    /**
     * Passes when onboardingViewModel is null, the flow is not eSIM, or the prerequisite is
     * waived; only otherwise must the box be ticked. The lambda reads onboardingViewModel when
     * validation runs, so a value assigned after construction is the one used.
     */
    val esimPrerequisiteAccepted = validateWith(
        ValueLiveData(false),
        requireThat(R.string.onboarding_address_esim_prerequisite_not_accepted) {
            val onboarding = onboardingViewModel
            val prerequisiteRequired = onboarding != null &&
                    onboarding.isEsim && !onboarding.isEsimPrerequisiteWaived()
            if (!prerequisiteRequired) {
                return@requireThat true
            }
            return@requireThat it == true
        }
    )
    val esimPrerequisiteAcceptedLive = MutableLiveData(false)

    val lastStreetValue = MutableLiveData("")
    val lastLastNameValue = MutableLiveData("")
    /**
     * Flags a paste when one update grows the text by more than one character. Going from empty to
     * a six-letter name grows it by 6, so the flag is true; typing one more letter grows it by 1,
     * so it is false. The lambda then stores the current text as the baseline for the next
     * comparison.
     */
    val isLastNamePasted =
        lastName.liveData.combineWith(lastLastNameValue) { lastNameValue, oldLastNameValue ->
            val pasted = lastNameValue.length - oldLastNameValue.length > 1
            lastLastNameValue.value = lastNameValue
            pasted
        }

    /**
     * Same paste rule as isLastNamePasted, applied to the street field.
     */
    val isStreetPasted =
        street.liveData.combineWith(lastStreetValue) { streetValue, oldStreetValue ->
            val pasted = streetValue.length - oldStreetValue.length > 1
            lastStreetValue.value = streetValue
            pasted
        }

    val paypalAuthorizationGranted = ValueLiveData(false)

    /**
     * True only when PayPal authorization is granted and no load is running. The second lambda
     * parameter receives the loading value.
     */
    val buttonEnabled = paypalAuthorizationGranted.combineWith(loading) { paypalAuthorizationGranted, paypalPaymentNotGranted ->
        paypalAuthorizationGranted && !paypalPaymentNotGranted
    }

    /**
     * A null configuration changes nothing. Salutation and birthday are overwritten only when
     * present; every other field is overwritten with the configuration's value as it is.
     */
    fun applyConfiguration(addressConfiguration: AddressConfiguration?) {
        addressConfiguration?.let {
            it.salutationOrdinal?.let(salutationOrdinal::setValue)
            firstName.setValue(it.firstname)
            lastName.setValue(it.lastname)
            additionalInfo.setValue(it.email)
            street.setValue(it.street)
            houseNumber.setValue(it.houseNumber)
            postalCode.setValue(it.zip)
            city.setValue(it.city)
            it.birthday?.let {
                birthday.setValue(LocalDateContainer(it, null))
            }
        }
    }

    fun setSalutation(salutation: Salutation) {
        salutationOrdinal.setValue(salutation.ordinal)
    }

    /**
     * Does nothing unless every registered field passes. Otherwise it starts the address check
     * coroutine wrapped in the loading flag.
     */
    fun validateAddress() {
        if (validator.isValid()) {
            loading.withLoader {
                viewModelScope.launch(block = AddressValidationValidateAddressClosure1x1x1(this@OnboardingAddressViewModel))
            }
        }
    }

    companion object {
        /** A PayPal provider matching [d_2.k0] needs at least one of the two flags set. */
        @JvmStatic
        fun isPaymentConfirmed(
            provider: PaymentProvider,
            authorizationGranted: Boolean?,
            paymentGranted: Boolean?,
        ): Boolean {
            // Only a PayPalProvider whose token passes d_2.k0 is checked; every other provider
            // returns true. Null flags count as not granted, so (null, false) gives false and
            // (null, true) gives true.
            if (provider is PaymentProvider.PayPalProvider && d_2.k0(provider.paypalToken)) {
                if (authorizationGranted != true && paymentGranted != true) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Must be assigned before the PayPal session closure runs, since that closure reads it and an
     * unassigned lateinit property throws on access.
     */
    lateinit var onboardingPaymentViewModel: PaymentViewModel
    /**
     * Property initializers run in declaration order, so the validator is built after every field
     * it registers. Moving it above them would hand add uninitialized values.
     */
    val validator = Validator(resources).apply {
        add(
            salutationOrdinal,
            firstName,
            lastName,
            street,
            houseNumber,
            postalCode,
            city,
            birthday,
            additionalInfo,
            esimPrerequisiteAccepted
        )
    }

    /**
     * Assigned from outside after construction. While it is null, the eSIM prerequisite rule
     * passes.
     */
    var onboardingViewModel: OnboardingViewModel? = null
}

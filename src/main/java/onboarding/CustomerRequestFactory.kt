/*
 * Builds the create-customer request from the values collected across onboarding in the shared
 * OnboardingViewModel. Required values that are missing throw at once. Optional ones (phone
 * number, porting data, friend and voucher codes) become null, and the selected payment provider
 * is mapped to a PaymentMethod.
 */
package onboarding

import de.talvovio.fraenk.features.onboarding.OnboardingViewModel
import de.talvovio.fraenk.features.onboarding.PaymentProvider
import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerRequest
import de.talvovio.fraenk.features.onboarding.mars.MnpIn
import de.talvovio.fraenk.features.onboarding.mars.PaymentMethod
import de.talvovio.fraenk.shared.mars.Salutation
import java.time.format.DateTimeFormatter

object CustomerRequestFactory {

    fun createCustomerRequest(model: OnboardingViewModel): CreateCustomerRequest {
        // null if no phone number is set
        val phoneNumber = model.systemDataStore.phoneNumber.value.takeUnless { it.isNullOrEmpty() }

        // error() throws IllegalStateException with the given message, so the first missing
        // required value aborts building. Call this only once every onboarding step has filled the
        // model. An empty phone number is also treated as absent.
        val loginName = model.loginName.value ?: error("Login must be present")
        val password = model.password.value ?: error("Password must be present")
        val emailAddress = model.emailAddress.value ?: error("Email address must be present")

        val street = model.street.value ?: error("Street name must be present")
        val houseNumber = model.houseNumber.value ?: error("House number must be present")
        val zip = model.zip.value ?: error("ZIP must be present")
        val city = model.city.value ?: error("City must be present")

        // The model stores the salutation as an ordinal into Salutation.values(). An index outside
        // the enum throws ArrayIndexOutOfBoundsException.
        val salutation = Salutation.values()[model.salutation.value ?: error("Salutation must be present")]
        val firstName = model.firstName.value ?: error("First name must be present")
        val lastName = model.lastName.value ?: error("Last name must be present")
        // ISO_LOCAL_DATE yields yyyy-MM-dd, for example 1990-03-07.
        val dateOfBirth = model.birthday.value?.date?.format(DateTimeFormatter.ISO_LOCAL_DATE) ?: error("Birth date must be present")

        val product = model.teaserProduct.value?.id ?: error("Product with id must be present")

        // PayPal sends its authorisation session id as checkoutSessionId and SEPA sends the IBAN.
        // Any other provider, or none selected, throws.
        val paymentMethod = when (val paymentProvider = model.selectedPaymentProvider.value) {
            is PaymentProvider.PayPalProvider -> PaymentMethod(
                    type = PaymentMethod.PaymentType.PAYPAL,
                    checkoutSessionId = paymentProvider.authorisationSessionId
            )
            is PaymentProvider.SepaProvider -> PaymentMethod(
                    type = PaymentMethod.PaymentType.SEPA,
                    iban = paymentProvider.iban
            )
            else -> error("PaymentMethod must be specified")
        }

        // Each discount is sent by the name of its type. With no discounts the list is empty,
        // never null.
        val discountList = model.discounts.value?.map { it.type.name }.orEmpty()

        val friendCode = model.friendCode.value

        // a promo code is only sent without a friend code
        val promoCode = if (model.friendCode.value == null) {
            // Blank codes become null, so a voucher of " " gives null. Whenever a friend code is
            // set, even a voucher of "ABC" is dropped.
            model.voucherCode.value?.takeUnless { it.isBlank() }
        } else {
            null
        }

        var sim : String = if(model.esimSelected) "eSim" else "TripleSim"
        // The number-porting object exists only when a porting configuration was entered;
        // otherwise mnpInObject is sent as null.
        val mnpInObj = model.mnpInConfiguration?.let {
            MnpIn(
                    requestedMnpDate = it.requestedMnpDate,
                    msisdn = it.msisdn,
                    previousContractType = it.provider.type
            )
        }

        return CreateCustomerRequest(
                loginName = loginName,
                password = password,
                eMail = emailAddress,
                street = street,
                houseNumber = houseNumber,
                zip = zip,
                city = city,
                salutation = salutation,
                firstName = firstName,
                lastName = lastName,
                dateOfBirth = dateOfBirth,
                productId = product,
                paymentObject = paymentMethod,
                mnpInObject = mnpInObj,
                mobileNumber = phoneNumber,
                discountIds = discountList,
                invitationFriendId = friendCode,
                voucherId = promoCode,
                simCardType = sim
        )
    }
}

/*
 * Backs the customer data screen with the customer's name, address, edit permission and payment
 * details (PayPal account or IBAN). The customer and payment information are the two source
 * values; every other field is derived from them with map, so the derived fields follow whatever
 * the last load wrote. loadCustomerData fills both sources inside viewModelScope, reporting
 * failures through events. updatePayPalAccount requests a PayPal authorization URL, opens it, and
 * drives loading while it runs.
 */
package de.talvovio.fraenk.features.customerData

import android.content.res.Resources
import android.net.Uri
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.features.customerData.mars.PaymentInformation
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.domain.ContactData
import de.talvovio.fraenk.shared.mars.Customer
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.map
import formatting.IbanFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.EsimNavigator
import observable.ObservableEvent
import observable.ObservableValue
import tracking.PayPalTracking

class CustomerDataViewModel @ViewModelInject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val customerModel: CustomerModel,
    private val resources: Resources,
    private val externalUrls: EsimNavigator,
    private val payPalTracking: PayPalTracking,
) : ViewModel() {

    /**
     * Starts as null and is set to whatever getCustomer returns, including null after a failed
     * load.
     */
    val customer: ObservableValue<Customer?> = ObservableValue(null)

    /**
     * Appends the salutation string resource, first name and last name, each only if non-null; for
     * example, no salutation, first name Anna and no last name yields "Anna " with a trailing
     * space.
     */
    val name = customer.map {
        customer.value?.let {
            with(it) {

                val nameBuilder = StringBuilder()

                // Add salutation
                if (it.salutation != null) {
                    nameBuilder.append(resources.getString(it.salutation.stringRes)).append(" ")
                }

                if (it.firstName != null) {
                    nameBuilder.append(it.firstName).append(" ")
                }

                if (it.lastName != null) {
                    nameBuilder.append(it.lastName)
                }

                nameBuilder.toString()
            }
        }
    }

    /**
     * Returns null when there is no customer or no postal address; residence below builds the same
     * Address but formats the residence part.
     */
    val street = customer.map {
        customer.value?.let {
            it.postalAddress?.let { postalAddress ->
                Address(
                    street = postalAddress.route,
                    houseNumber = postalAddress.streetNumber,
                    zip = postalAddress.postalCode,
                    city = postalAddress.city,
                ).formatStreet()
            }
        }
    }

    val residence = customer.map {
        customer.value?.let {
            it.postalAddress?.let { postalAddress ->
                Address(
                    street = postalAddress.route,
                    houseNumber = postalAddress.streetNumber,
                    zip = postalAddress.postalCode,
                    city = postalAddress.city,
                ).formatResidence()
            }
        }
    }

    val events: ObservableEvent<UiEvent> = ObservableEvent()

    val paymentInformation = ObservableValue<PaymentInformation?>()

    /**
     * Payer, updatable and reason all derive from this, so each becomes null when
     * paymentInformation or its PayPal account is null.
     */
    val payPalAccount = paymentInformation.map { paymentInformation ->
        paymentInformation?.payPalAccount
    }

    val payer = payPalAccount.map { it?.payer }

    val updatable = payPalAccount.map { it?.updatable }

    /**
     * True only for a non-null, non-empty payer.
     */
    val showPaypalInformation = payer.map { !it.isNullOrEmpty() }

    val loading = ObservableValue(false)

    val reasonMessage = payPalAccount.map { it?.reason }

    val iban = paymentInformation.map { paymentInformation ->
        paymentInformation?.bankAccount?.iban?.let { IbanFormatter.format(it) }
    }

    /**
     * False when there is no bank account, no IBAN or an empty formatted result.
     */
    val showBankAccountInformation = iban.map { !it.isNullOrEmpty() }

    /**
     * False until a customer is loaded; true when the customer has no locks or customerDataLocked
     * is not true.
     */
    val canEditCustomerData = customer.map {
        it?.let {
            it.locks?.customerDataLocked != true
        } ?: false
    }

    /**
     * One-off signals for the screen, sent through events.
     */
    sealed class UiEvent {
        object Reload : UiEvent()
        object Dismissed : UiEvent()
        object CustomerLoadFailed : UiEvent()
        object PayPalUpdateFailed : UiEvent()
        data class ShowEditCustomerData(val contactData: ContactData) : UiEvent()
    }

    companion object {
        /**
         * Takes the view model as a parameter; the instance method below delegates here with this.
         */
        @JvmStatic
        fun loadCustomerData(
            it: CustomerDataViewModel,
            forceRefresh: Boolean = false,
        ) {
            it.viewModelScope.launch {
                val updatedCustomer = it.customerModel.getCustomer(it.customerModel.session.customerId(), forceRefresh)
                // Sends the failure event but still writes null into customer and goes on to fetch
                // payment information.
                if (updatedCustomer == null) {
                    it.events.setValue(UiEvent.CustomerLoadFailed)
                }
                it.customer.setValue(updatedCustomer)

                // Only MarsError is caught, and a payment failure reuses CustomerLoadFailed.
                try {
                    val updatedPaymentInformation = it.customerModel.getPaymentInformation()
                    it.paymentInformation.setValue(updatedPaymentInformation)
                } catch (e: MarsError) {
                    it.events.setValue(UiEvent.CustomerLoadFailed)
                }
            }
        }
    }

    fun loadCustomerData(forceRefresh: Boolean) = loadCustomerData(this, forceRefresh)

    fun updatePayPalAccount(view: View) {
        payPalTracking.tracker.trackEvent("tap_paypal_renewal")
        // Set before launching so the screen shows loading at once; the finally block resets it
        // after success or MarsError.
        loading.setValue(true)
        viewModelScope.launch {
            try {
                val redirectUrl = customerModel.createCustomerPayPalAuthorization()
                externalUrls.openUri(view.context, Uri.parse(redirectUrl))

                // Keeps loading on for one more second after the URI is opened, before finally
                // clears it.
                delay(1000)
            } catch (e: MarsError) {
                events.setValue(UiEvent.PayPalUpdateFailed)
            } finally {
                loading.setValue(false)
            }
        }
    }
}

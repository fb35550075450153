/*
 * Builds Adjust events for checkout, login, support and cancellation steps and sends all of them
 * through the internal trackEvent, which attaches the device id and every parameter. Order and
 * payment events take their values from the caller and are sent on the calling thread.
 * Cancellation, login, FAQ and support events launch on a background scope and first load the
 * customer's postal address and, for most of them, the contract; when a load fails they fall back
 * to default objects. Sending depends on a stored flag together with AdjustConfig.enabled, unless
 * the token is in AdjustConfig.allowedTokens.
 */
package de.talvovio.fraenk.shared.tracking

import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.mars.Customer
import de.talvovio.fraenk.shared.mars.PostalAddress
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.CustomerModel
import datastore.SystemDataStore
import config.AdjustConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends app events with their parameters to Adjust.
 */
class AdjustTracker @Inject constructor(
    val adjust: AdjustInstance,
    private val customerModel: CustomerModel,
    private val contractsModel: ContractsModel,
    private val systemDataStore: SystemDataStore
) {
    /**
     * The SupervisorJob keeps one failed tracking coroutine from cancelling the scope or the other
     * launched events. Nothing in this class cancels the scope, so launched work outlives the
     * caller.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun trackOrderConfirmed(
        zip: String,
        location: String,
        orderNumber: String,
        mnpInCheckout: Boolean,
        previousProvider: Provider?,
        products: List<Product>,
        promotionCode: String?
    ) {
        // The order number is sent twice, as transaction id and order id. The breakdown joins each
        // product's closure string with "|": two products give a value of the form X|Y, and an
        // empty list gives an empty string.
        val parameters = mutableListOf<Pair<AdjustParameterName, String?>>(
            AdjustParameterName.CONTRACT_STATUS to "Ordered",
            AdjustParameterName.POSTAL_CODE to zip,
            AdjustParameterName.LOCATION to location,
            AdjustParameterName.TRANSACTION_ID to orderNumber,
            AdjustParameterName.ORDER_ID to orderNumber,
            AdjustParameterName.COMMISSION_GROUP_BREAKDOWN to products.joinToString("|") {
                AdjustToCommissionGroupBreakdownValueClosure(it).toString()
            },
            AdjustParameterName.MNPIN_CHECKOUT to mnpInCheckout.formatBoolean(),
            AdjustParameterName.PREVIOUS_PROVIDER to (previousProvider?.id
                ?: "none")
        )

        // The promotion entry is added only when a code is present, so the key is left out rather
        // than sent with a null value.
        promotionCode?.let {
            parameters += AdjustParameterName.PROMOTION to it
        }

        // A revenue of 0.0 in EUR is attached, so this event carries a revenue entry with a zero
        // amount.
        trackEvent(
            token = AdjustEventToken.ORDER_CONFIRMED,
            parameters = parameters,
            revenue = Pair(0.0, "EUR")
        )
    }

    fun trackOrderOverview(
        postalCode: String,
        location: String,
        mnpInCheckout: Boolean,
        previousProvider: Provider?,
        promotionCode: String?
    ) {
        val parameters = mutableListOf<Pair<AdjustParameterName, String?>>(
            AdjustParameterName.CONTRACT_STATUS to "Unsigned",
            AdjustParameterName.POSTAL_CODE to postalCode,
            AdjustParameterName.LOCATION to location,
            AdjustParameterName.MNPIN_CHECKOUT to mnpInCheckout.formatBoolean(),
            AdjustParameterName.PREVIOUS_PROVIDER to (previousProvider?.id
                ?: "none")
        )
        promotionCode?.let {
            parameters += AdjustParameterName.PROMOTION to it
        }
        trackEvent(
            token = AdjustEventToken.ORDER_OVERVIEW,
            parameters = parameters
        )
    }

    /**
     * Sent at once on the caller's thread, with the status fixed to "Unsigned" and no lookups.
     */
    fun trackTapSelectPaymentContinue(paymentMethod: String) {
        trackEvent(
            token = AdjustEventToken.TAP_SELECT_PAYMENT_CONTINUE,
            parameters = listOf(
                AdjustParameterName.CONTRACT_STATUS to "Unsigned",
                AdjustParameterName.PAYMENT_METHOD to paymentMethod
            )
        )
    }

    /**
     * Produces capitalised "True" and "False" instead of Kotlin's lower-case toString output.
     */
    private fun Boolean.formatBoolean() = if (this) "True" else "False"

    /**
     * Returns immediately. Inside the coroutine the address and the contract are loaded one after
     * the other, so the event goes out only after both loads have finished or fallen back.
     */
    fun trackContractCancelled() {
        scope.launch {
            val customer = fetchPostalAddress()
            val contract = fetchContract()

            trackEvent(
                token = AdjustEventToken.CONTRACT_CANCELLED,
                parameters = listOf(
                    AdjustParameterName.CONTRACT_STATUS to AdjustConfig.contractStatus(contract.state).value,
                    AdjustParameterName.POSTAL_CODE to customer.postalCode,
                    AdjustParameterName.LOCATION to customer.location,
                    AdjustParameterName.CONTRACT_DURATION to AdjustConfig.contractDuration(contract)
                )
            )
        }
    }

    /**
     * Sends the same four parameters as the cancellation event; only the token differs.
     */
    fun trackLoginSuccess() {
        scope.launch {
            val customer = fetchPostalAddress()
            val contract = fetchContract()

            trackEvent(
                token = AdjustEventToken.LOGIN_SUCCESS,
                parameters = listOf(
                    AdjustParameterName.CONTRACT_STATUS to AdjustConfig.contractStatus(contract.state).value,
                    AdjustParameterName.POSTAL_CODE to customer.postalCode,
                    AdjustParameterName.LOCATION to customer.location,
                    AdjustParameterName.CONTRACT_DURATION to AdjustConfig.contractDuration(contract)
                )
            )
        }
    }

    /**
     * Loads no contract, fixes the status to "Ordered" and sends through the vararg overload
     * without revenue.
     */
    fun trackLoginSuccessWaitForProgress() {
        scope.launch {
            val customer = fetchPostalAddress()

            trackEvent(
                AdjustEventToken.LOGIN_SUCCESS_WAIT_FOR_PROGRESS,
                AdjustParameterName.CONTRACT_STATUS to "Ordered",
                AdjustParameterName.POSTAL_CODE to customer.postalCode,
                AdjustParameterName.LOCATION to customer.location
            )
        }
    }

    fun trackTapFAQs(providedContract: Contract?) {
        scope.launch {
            val customer = fetchPostalAddress()
            // Only a null argument triggers the contract load; a passed contract is used as it is.
            val contract = providedContract ?: fetchContract()

            trackEvent(
                token = AdjustEventToken.TAP_FAQS,
                parameters = listOf(
                    AdjustParameterName.CONTRACT_STATUS to AdjustConfig.contractStatus(contract.state).value,
                    AdjustParameterName.POSTAL_CODE to customer.postalCode,
                    AdjustParameterName.LOCATION to customer.location,
                    AdjustParameterName.CONTRACT_DURATION to AdjustConfig.contractDuration(contract)
                )
            )
        }
    }

    fun trackTapSupportChat() {
        scope.launch {
            val customer = fetchPostalAddress()
            val contract = fetchContract()

            trackEvent(
                token = AdjustEventToken.TAP_SUPPORT_CHAT,
                parameters = listOf(
                    AdjustParameterName.CONTRACT_STATUS to AdjustConfig.contractStatus(contract.state).value,
                    AdjustParameterName.POSTAL_CODE to customer.postalCode,
                    AdjustParameterName.LOCATION to customer.location,
                    AdjustParameterName.CONTRACT_DURATION to AdjustConfig.contractDuration(contract)
                )
            )
        }
    }

    private suspend fun fetchContract(): Contract {
        // Any failure yields a default Contract(), so the event is still sent with whatever status
        // and duration AdjustConfig derives from it.
        return runCatching { contractsModel.getContract() }.getOrElse { Contract() }
    }

    private suspend fun fetchCustomer(): Customer? {
        // Gives null both when the lookup throws and when it returns no customer.
        return runCatching { customerModel.getCustomerForCurrentUser() }.getOrNull()
    }

    private suspend fun fetchPostalAddress(): PostalAddress {
        // A missing customer or missing address becomes a default PostalAddress, so callers can
        // read its fields without null checks.
        return fetchCustomer()?.postalAddress ?: PostalAddress()
    }

    private fun trackEvent(
        token: AdjustEventToken,
        vararg parameters: Pair<AdjustParameterName, String?>
    ) {
        // A convenience form for events given as separate pairs; it never attaches revenue.
        trackEvent(token, parameters.toList(), null)
    }

    /**
     * Internal functions get a mangled name on the JVM; JvmName keeps the plain name "trackEvent".
     */
    @JvmName("trackEvent")
    internal fun trackEvent(
        token: AdjustEventToken,
        parameters: List<Pair<AdjustParameterName, String?>>,
        revenue: Pair<Double, String>? = null
    ) {
        // Events go out when tracking is consented and enabled, or when the token is always allowed
        val isTrackingEnabled = systemDataStore.evriLio.value == true &&
                AdjustConfig.enabled.get()

        // A null flag value counts as not set, so in that case only allowlisted tokens are sent.
        if (isTrackingEnabled || AdjustConfig.allowedTokens.contains(token)) {
            val event = AdjustEvent(token.value)
            // The device id is added to every sent event, ahead of the caller's parameters.
            event.addPartnerParameter("adjust_device_id", adjust.adid)
            // Each pair is added twice, once as a partner parameter and once as a callback
            // parameter, and null values are passed through unchanged.
            parameters.forEach { (key, value) ->
                event.addPartnerParameter(key.value, value)
            }
            parameters.forEach { (key, value) ->
                event.addCallbackParameter(key.value, value)
            }

            // Among the methods here, only the order confirmation supplies a revenue.
            revenue?.let {
                event.setRevenue(it.first, it.second)
            }

            adjust.trackEvent(event)
        }
    }

    /** The login of the sign-up was accepted: the checkout begins. */
    fun trackLoginCreated(zip: String, city: String, hasPorting: Boolean, provider: Provider?, discount: String?) {
        // Unlike the order methods, this one sends the provider's name rather than its id. It also
        // always includes the promotion key, even when the discount is null.
        trackEvent(
            AdjustEventToken.TAP_BEGIN_CHECKOUT,
            listOf(
                AdjustParameterName.CONTRACT_STATUS to "Unsigned",
                AdjustParameterName.POSTAL_CODE to zip,
                AdjustParameterName.LOCATION to city,
                AdjustParameterName.MNPIN_CHECKOUT to hasPorting.formatBoolean(),
                AdjustParameterName.PREVIOUS_PROVIDER to (provider?.name ?: "none"),
                AdjustParameterName.PROMOTION to discount
            ),
            null
        )
    }
}

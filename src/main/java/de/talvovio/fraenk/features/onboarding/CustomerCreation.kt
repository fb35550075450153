/*
 * Keeps the order-in-progress flag on for the whole call and clears it in finally, whatever
 * happens. On a backend MarsError, the failure is tracked as technical and its message goes to the
 * view model's error value. Other exceptions pass through to the caller.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import logging.AppLog
import onboarding.CustomerRequestFactory

/** Places the order: creates the customer at the backend, tracks the purchase and shows the confirmation. */
object CustomerCreation {
    suspend fun doCreateCustomer(
        model: OnboardingViewModel,
        zip: String,
        city: String,
        product: Product,
        discount: String?,
        discountTypes: List<Pair<DiscountType, String>>?,
        view: View
    ) {
        model.orderInProgress.value = true
        try {
            // Tracking, logging and navigation run only when this returns an order number.
            val orderNumber = model.onboardingModel.createCustomer(CustomerRequestFactory.createCustomerRequest(model))
            model.onboardingTracking.trackPurchase(product, orderNumber, model.isMnpIn(), discountTypes, model.esimSelected)
            AppLog.debug("Order %s placed (%s %s, %s)", orderNumber, zip, city, discount)
            view.navigateWithOptions(R.id.onboardingConfirmationFragment)
        } catch (e: MarsError) {
            model.onboardingTracking.trackOrderFail(OrderFailReason.TECHNICAL)
            model.errorMessage.value = e.message
        } finally {
            model.orderInProgress.value = false
        }
    }
}

/*
 * Coroutine body for loadProducts that asks ProductsModel for products and keeps failures inside
 * the coroutine. An invalid coupon code shows its message on the given view, and any other
 * exception is only logged.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import de.talvovio.fraenk.shared.models.InvalidCouponCodeException
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import kotlinx.coroutines.CoroutineScope
import logging.AppLog

internal class OnboardingProductInformationViewModelLoadProductsClosure(
    private val viewModel: OnboardingProductInformationViewModel,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The null and true arguments are passed unchanged from here to requestProducts.
            viewModel.productsModel.requestProducts(null, true)
        } catch (e: InvalidCouponCodeException) {
            view.showMessageWithDefaults(e.message)
        } catch (e: Exception) {
            AppLog.error(e, "Failed to refresh product data")
        }
    }
}

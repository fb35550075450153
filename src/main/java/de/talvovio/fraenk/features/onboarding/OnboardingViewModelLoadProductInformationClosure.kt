/*
 * Coroutine body that asks the products model for products with the current promo code and turns
 * any exception into a localized error message.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.coroutines.CoroutineScope
import logging.AppLog

internal class OnboardingViewModelLoadProductInformationClosure(
    private val viewModel: OnboardingViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.productsModel.requestProducts(
                viewModel.promoCode.value,
                false
            )
        } catch (e: Exception) {
            AppLog.e("Getting product information failed")
            // Failure reaches the UI only through productErrorMessage; the caught exception's
            // details are neither logged nor passed on.
            viewModel.productErrorMessage.value =
                viewModel.resources.getString(R.string.onboarding_checkout_get_products_failed)
        }
    }
}

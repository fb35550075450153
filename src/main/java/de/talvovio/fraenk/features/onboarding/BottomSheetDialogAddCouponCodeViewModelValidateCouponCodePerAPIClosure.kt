/*
 * Runs the coupon check as a suspend function value over a coroutine scope, using the view model's
 * loading flag, validator and products model. Loading stays on for the whole call and is cleared
 * in finally.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError
import kotlinx.coroutines.CoroutineScope

/** Checks the entered code for the tariff at the backend; a valid one becomes the coupon code of the sign-up. */
internal class BottomSheetDialogAddCouponCodeViewModelValidateCouponCodePerAPIClosure(
    private val viewModel: BottomSheetDialogAddCouponCodeViewModel,
    private val productId: String,
    private val couponCode: String,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.value = true
        try {
            viewModel.productsModel.validateCouponCode(couponCode, productId)
            // Reloads the products with the coupon only after validation succeeded. A failure here
            // leaves couponApplied unset.
            viewModel.productsModel.requestProducts(couponCode, false)
            viewModel.couponApplied.value = true
        } catch (e: MarsError) {
            // A null or blank backend message falls back to the generic invalid-code text.
            val message = e.message.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.bottom_sheet_add_coupon_code_invalid)
            viewModel.validator.addError(message, viewModel.couponCode)
        } finally {
            viewModel.isLoading.value = false
        }
    }
}

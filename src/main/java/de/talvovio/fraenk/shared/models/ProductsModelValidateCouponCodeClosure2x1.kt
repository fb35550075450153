package de.talvovio.fraenk.shared.models

import de.talvovio.fraenk.features.onboarding.mars.CouponCodeData

/*
     * Used to check a promotion coupon code for a product. The
     * checked coupon code data is stored in the model.
     */
internal class ProductsModelValidateCouponCodeClosure2x1(
    private val model: ProductsModel,
    private val couponCode: String,
    private val productId: String,
) : suspend () -> CouponCodeData {
    override suspend fun invoke(): CouponCodeData =
        model.authService.validateCouponCode(
            couponCode,
            productId
        ).also {
            // The state is updated only after validation returns; if the call throws, the previous
            // coupon data stays in place.
            model.couponCodeState.value = it
        }
}

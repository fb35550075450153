/*
 * Backs a bottom sheet where the user enters a coupon code for the cached product. The code field
 * starts from saved state, falling back to the stored coupon preference, and is bound to
 * saved-state live data so it survives process recreation. A Validator observes that field with a
 * not-empty rule. On submit the field is validated, and when both product id and code are present
 * a coroutine runs a closure that receives this view model, the product id, the code and the
 * view's context; otherwise a generic error is attached to the field.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.tracking.VoucherTracking
import de.talvovio.fraenk.shared.utils.hideMessage
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import observable.CouponCodeObservable
import fields.FieldState
import kotlinx.coroutines.launch
import rules.NotEmptyRule as CouponCodePredicate
import javax.inject.Inject

class BottomSheetDialogAddCouponCodeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val productsModel: ProductsModel,
    private val resources: Resources,
    private val adjustTracker: AdjustTracker,
    private val voucherTracking: VoucherTracking
) : ViewModel() {

    private var submitted: Boolean = false

    val isLoading = CouponCodeObservable<Boolean>()
    val couponApplied = CouponCodeObservable<Boolean>()

    /**
     * Saved state wins over the preference, so a restored "ABC" beats a stored code; if neither
     * exists the field starts empty, which the not-empty rule then rejects.
     */
    val couponCode: FieldState<String> = (savedStateHandle.get<String>("couponCode")
        ?: productsModel.couponCodePref.value.orEmpty()).let {
        savedStateHandle.getLiveData("couponCode", it)
    }.validatedFieldWithRules(ruleWithResId(CouponCodePredicate(), R.string.bottom_sheet_add_coupon_code_invalid))

    val validator: Validator = Validator(resources).apply {
        observeValues(
            couponCode
        )
    }

    fun submitCouponCode(view: View) {
        view.hideMessage()
        // When validation fails nothing else happens here, so no request is started.
        if (validator.validate()) {
            val product = productsModel.loadCachedProduct()
            val productId = product?.id
            val couponCodeValue = couponCode.value
            // Validation only covers the code, so a missing cached product is caught here; the
            // code is rechecked because the field value is nullable.
            if (productId.isNullOrBlank() || couponCodeValue.isNullOrBlank()) {
                validator.addError(
                    resources.getString(R.string.error_dialog_message),
                    couponCode
                )
            } else {
                view.context.let {
                    // Runs in viewModelScope, so the request is cancelled if the view model is
                    // cleared.
                    viewModelScope.launch(
                        block = BottomSheetDialogAddCouponCodeViewModelValidateCouponCodePerAPIClosure(
                            this,
                            productId,
                            couponCodeValue,
                            it
                        )
                    )
                }
            }
        }
    }
}

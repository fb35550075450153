/*
 * Turns the teaser product, the stored coupon code and the discount flow from ProductsModel into
 * LiveData for the onboarding product screen, and starts a forced product refresh. Display values
 * are derived from one another: productData feeds productUsps and recurringPrice, and
 * recurringPrice feeds costControl. Discounts produce discountUsps on their own path. loadProducts
 * runs OnboardingProductInformationViewModelLoadProductsClosure in viewModelScope, so the refresh
 * is cancelled once the ViewModel is cleared.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import onboarding.DiscountUsp
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.map
import extensions.toFeeString
import observable.CouponCodeObservable
import androidx.lifecycle.LiveData
import kotlinx.coroutines.launch

class OnboardingProductInformationViewModel @ViewModelInject constructor(
    internal val productsModel: ProductsModel,
    private val resources: Resources,
    esimModel: EsimModel,
    val onboardingTracking: OnboardingTracking,
    val adjustTracker: AdjustTracker
) : ViewModel() {

    @Suppress("unused")
    enum class NextViewAction {
        NAVIGATE_TO_MNP_SELECTION,
        ERROR_MGM_CAMPAIGN_CANCELLED
    }

    private val couponCode: LiveData<String> = productsModel.couponCodePref
    /**
     * A code made only of whitespace counts as absent, the same as an empty string.
     */
    val validCodePresent: LiveData<Boolean> = couponCode.map { it.isNotBlank() }
    val productData = productsModel.getTeaserProductInfo().asLiveData()
    val nextViewAction = CouponCodeObservable<NextViewAction>()

    val productUsps = productData.map {
        // Every USP except the one keyed "CONTRACTDURATION" is kept, one text per line. The result
        // is null if the product info, its product or its usps is null.
        it?.product?.usps?.filter { usp -> usp.key != "CONTRACTDURATION" }
            ?.joinToString("\n") { usp -> usp.text }
    }

    val recurringPrice = productData.map {
        it?.let {
            // Only a null product info gives a null result. Missing nested price fields are passed
            // to the format as null arguments instead.
            resources.getString(
                R.string.product_info_price_format,
                it.product?.recurringPrice?.amount?.toFeeString(),
                it.product?.recurringPrice?.text
            )
        }
    }

    /**
     * The flow is collected in viewModelScope's coroutine context, which ties the collection to
     * this ViewModel.
     */
    val discounts =
        productsModel.observeDiscounts().asLiveData(viewModelScope.coroutineContext)

    val esimState = esimModel.legiRequiredFlow.asLiveData()

    /**
     * Produces one flat list: the USPs of the first discount, then those of the second, and so on.
     * No discounts gives an empty list.
     */
    val discountUsps = discounts.map {
        it.map { discount ->
            discount.usps.map { usp ->
                DiscountUsp(usp.text)
            }
        }.flatten()
    }

    fun showCouponCodeDialog(view: View, couponCode: String) {
        val bundle = Bundle()
        bundle.putString("couponCode", couponCode)

        view.navigateWithOptions(
            R.id.couponCodeDialog,
            bundle
        )
    }

    fun onCouponCodeClicked(view: View) {
        // Before the preference has produced a value, the dialog receives an empty code.
        showCouponCodeDialog(view, couponCode.value ?: "")
    }

    /**
     * Embeds the already formatted price sentence inside a second string resource.
     */
    val costControl = recurringPrice.map {
        resources.getString(R.string.product_info_cost_info, it)
    }

    var loading = false

    fun loadProducts(view: View) {
        // Errors are handled inside the closure, so nothing is rethrown to viewModelScope.
        viewModelScope.launch(block = OnboardingProductInformationViewModelLoadProductsClosure(this, view))
    }

}

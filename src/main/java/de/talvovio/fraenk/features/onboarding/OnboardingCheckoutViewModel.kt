/*
 * Backs the checkout screen's coupon handling and its pre-contractual document. At construction it
 * reads a remote flag for the hint and observes the discount stream and the coupon preference
 * forever; each new Product clears the coupon and is tracked, and an order number emission
 * detaches both observers. showVVI combines the cached product id with the latest coupon code to
 * fetch a document URI, then opens it in a PDF viewer, reporting failures through errorMessage.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import config.RemoteConfig
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.injection.ViewModelInject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue

class OnboardingCheckoutViewModel @ViewModelInject constructor(
    val onboardingModel: OnboardingModel,
    val productsModel: ProductsModel,
    remoteConfig: RemoteConfig,
    private val onboardingTracking: OnboardingTracking,
) : ViewModel() {

    val selectedOptions = ObservableValue<List<String>>()

    /**
     * Values that are not a Product are ignored; for each Product the coupon is cleared to an
     * empty string before the selection is tracked, in one coroutine so that order holds.
     */
    private val productObserver = Observer<Any?> { value ->
        if (value !is Product) return@Observer

        // Reset the coupon code if the user changes the product.
        viewModelScope.launch {
            productsModel.updateCouponCode("")
            onboardingTracking.logSubscriptionSelected(
                value.commissionGroup,
                value.id,
                value.price
            )
        }
    }
    /**
     * Read once at construction, so later product changes do not change the id used by showVVI;
     * null means no cached product and leads to the generic error.
     */
    private val productId = productsModel.loadCachedProduct()?.id
    private val productLiveData =
        productsModel.observeDiscounts().asLiveData(viewModelScope.coroutineContext)

    /**
     * distinctUntilChanged drops repeated equal codes; the LiveData only collects while it has an
     * active observer, which couponCodeObserver provides, so its value stays current for showVVI.
     */
    private val couponCodeLiveData =
        productsModel.couponCodePref.asFlow().distinctUntilChanged()
            .asLiveData(viewModelScope.coroutineContext)
    private val couponCodeObserver = Observer<Any?> {}

    val errorMessage = CouponCodeObservable<String>()
    val isLoading = ObservableValue(false)

    // Hide the vvi hint initially
    val showVviHint = ObservableValue(false)

    init {
        viewModelScope.launch {
            val showVViInfo = remoteConfig.getBoolean(
                "show_vvi_hint",
                default = false
            )

            showVviHint.value = showVViInfo
        }

        productLiveData.observeForever(productObserver)
        couponCodeLiveData.observeForever(couponCodeObserver)

        // Remove the LiveData observers once the order number has been received
        onboardingModel.orderNumberFlow.onEach {
            productLiveData.removeObserver(productObserver)
            couponCodeLiveData.removeObserver(couponCodeObserver)
        }.launchIn(viewModelScope)
    }

    fun showVVI(context: Context) {
        isLoading.value = true

        viewModelScope.launch {
            try {
                productId?.let { id ->
                    val code = couponCodeLiveData.value?.takeIf { it.isNotEmpty() }
                    val uri = onboardingModel.getPreContractualInformation(
                        context,
                        id,
                        code,
                        selectedOptions.value
                    )
                    openInPdfViewer(context, uri)
                } ?: run {
                    errorMessage.value = context.getString(R.string.error_dialog_message)
                }
            } catch (e: ActivityNotFoundException) {
                errorMessage.value = context.getString(R.string.invoices_no_pdf_viewer_installed)
            } catch (e: Exception) {
                errorMessage.value = context.getString(R.string.error_dialog_message)
            }

            // Reached on success and after every caught failure, so the loading flag is cleared
            // either way.
            isLoading.value = false
        }
    }

    private fun openInPdfViewer(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Lets the receiving viewer app read the URI without holding its own permission for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}

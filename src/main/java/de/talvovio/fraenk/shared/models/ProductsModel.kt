/*
 * Keeps the app's product list, coupon code and discount list in state flows and fetches products
 * from the server, with a cache and optional retries. requestProducts first checks the timestamped
 * cache under a key built from the coupon code; otherwise it calls the network on the IO
 * dispatcher. On success it stores the products as JSON and the coupon code in the data store.
 * buildProductState reads that JSON back, so the product state starts from the last saved product
 * or a default Product. updateCouponCode saves the code and MGM flag and tracks a voucher event.
 */
package de.talvovio.fraenk.shared.models

import analytics.AnalyticsParameter
import app.network.AuthService
import app.cache.ProductsInfo
import app.cache.TeaserProductInfo
import app.cache.TimestampedModelObjectCache
import datastore.Clearable
import datastore.SystemDataStore
import de.talvovio.fraenk.features.onboarding.Discount
import de.talvovio.fraenk.features.onboarding.DiscountType
import de.talvovio.fraenk.features.onboarding.mars.CouponCodeData
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.tracking.VoucherTracking
import de.talvovio.injection.ApplicationScope
import errors.parseErrorResponse
import errors.toMarsError
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@ApplicationScope
class ProductsModel @Inject constructor(
    val authService: AuthService,
    val cache: TimestampedModelObjectCache,
    val systemDataStore: SystemDataStore,
    val json: Json,
    val voucherTracking: VoucherTracking
) : BaseModel(), Clearable {

    /**
     * Built at construction, so it reflects whatever productsPref holds when the singleton is
     * created.
     */
    val productState: MutableStateFlow<ProductsInfo> =
        MutableStateFlow(buildProductState())

    val couponCodeState: MutableStateFlow<CouponCodeData?> = MutableStateFlow(null)

    /**
     * Only a successful network fetch in requestProducts updates this; a cache hit leaves it
     * unchanged.
     */
    val discountsState: MutableStateFlow<List<Discount>> = MutableStateFlow(emptyList())

    val couponCodePref = systemDataStore.couponCodePref

    val mgmFlagPref = systemDataStore.mgmFlagPref

    override fun clearOnLogout() {
        // The reset runs on a fresh scope, so it completes asynchronously and readers right after
        // logout may still see the old products.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            productState.value = buildProductState()
        }
    }

    /**
     * A missing pref decodes "" and fails, and an empty list makes first() throw; both cases end
     * in null because every Throwable is swallowed.
     */
    fun loadCachedProduct(): Product? = try {
        ListSerializer(Product.serializer()).let {
            json.decodeFromString(it, systemDataStore.productsPref.value ?: "").first()
        }
    } catch (e: Throwable) {
        null
    }

    fun observeDiscounts(): Flow<List<Discount>> = discountsState.asStateFlow()

    fun getTeaserProductInfo(): Flow<TeaserProductInfo> = productState.map {
        // first() assumes a non-empty product list, which buildProductState guarantees for the
        // initial state.
        TeaserProductInfo(it.couponCode, it.products.first(), it.freshValue)
    }

    fun buildDiscounts(product: Product?): List<Discount> {
        // The MGM flag comes from the current coupon data, then from the stored flag, and defaults
        // to false.
        val isMGM = couponCodeState.value?.isMgm() ?: mgmFlagPref.value ?: false
        return product?.campaigns?.mapNotNull { campaign ->
            when {
                // This branch must stay before the plain coupon branch: with isMGM true, a
                // "coupon" campaign becomes MGM rather than VOUCHER.
                campaign.type == "coupon" && isMGM -> Discount(
                    DiscountType.MGM,
                    campaign.title,
                    campaign.subtitle,
                    campaign.amount
                )

                campaign.type == "coupon" -> Discount(
                    DiscountType.VOUCHER,
                    campaign.title,
                    campaign.subtitle,
                    campaign.amount
                )

                campaign.type == "always" -> Discount(
                    DiscountType.ALWAYS,
                    campaign.title,
                    campaign.subtitle,
                    campaign.amount
                )

                else -> null
            }
        } ?: emptyList()
    }

    @Throws(MarsError::class, NoSuchElementException::class)
    suspend fun requestProducts(couponCode: String?, retry: Boolean): ProductsInfo {
        // A null code falls back to the stored code, and a missing one gives "", which makes the
        // key "products|".
        val code = couponCode ?: couponCodePref.value.orEmpty()

        val cacheKey = "products|$code"

        // A cache hit returns at once and skips the discounts, coupon pref and productsPref
        // updates.
        cache.get<Response<List<Product>>>(cacheKey)?.body()?.let { cachedProducts ->
            ProductsInfo(code, cachedProducts).also {
                productState.value = it
                return it
            }
        }

        // With retry, the waits between the five tries are 2000, 3000, 4000 and 5000 ms. There is
        // no wait after the last try.
        var delayTimeInMilliseconds = 2000L
        // This stays the thrown error if every attempt fails with an unparsable error body,
        // because no exception is raised then.
        var error: Throwable = Exception()

        val numberOfTries = if (retry) 5 else 1
        repeat(numberOfTries) {
            try {
                val result = withContext(
                    Dispatchers.IO,
                    ProductsModelRequestProductsResponseClosure3x1(this, code)
                )
                if (!result.isSuccessful) {
                    // Without a parsable error body the next attempt starts right away
                    parseErrorResponse(result.errorBody()?.source())?.let { errorResponse ->
                        val statusCode = result.code()
                        if (statusCode == 400) {
                            // A 400 clears the stored coupon code before the error is thrown.
                            updateCouponCode("")
                            throw InvalidCouponCodeException(
                                errorResponse.errorCode,
                                errorResponse.errorMessage,
                                result.code()
                            )
                        } else {
                            throw errorResponse.toMarsError(statusCode)
                        }
                    }
                } else {
                    val data = result.body()
                    data?.let {
                        // A null body is accepted and becomes an empty list below; only an
                        // explicitly empty list is rejected.
                        if (it.isEmpty()) {
                            throw NoSuchElementException("Empty list received")
                        }
                    }
                    // Only successful responses are cached, so later calls with the same code hit
                    // the early return above.
                    cache.putResponse(cacheKey, result)
                    val products = data ?: emptyList()
                    ProductsInfo(code, products).also {
                        updateCouponCode(code)

                        systemDataStore.productsPref.value =
                            json.encodeToString(
                                ListSerializer(Product.serializer()),
                                products
                            )
                        productState.value = it
                        discountsState.value = buildDiscounts(products.first())
                        return it
                    }
                }
            } catch (e: Exception) {
                // These errors end the loop immediately; any other exception is logged and the
                // request retried.
                if (e is NoSuchElementException || e is MarsError) throw e
                Timber.e(e, "Could not retrieve products from server.")
                error = e
                // it is the zero-based attempt index, so the last attempt skips the wait.
                if (it < numberOfTries - 1) {
                    delay(delayTimeInMilliseconds)
                    delayTimeInMilliseconds += 1000
                }
            }
        }

        throw error
    }

    fun updateCouponCode(couponCode: String) {
        // If the code matches the stored one, nothing is tracked and the MGM flag is not
        // rewritten.
        if (couponCode == systemDataStore.couponCodePref.value) return

        // Coupon data for a different code is discarded, so the tracking and flag below only use
        // data that matches the new code.
        if (couponCodeState.value != null && couponCodeState.value?.couponCode != couponCode) {
            couponCodeState.value = null
        }

        val isMgm = couponCodeState.value?.isMgm()

        couponCodeState.value?.let {
            val type = if (isMgm == true) VoucherTracking.VoucherType.MGM
            else VoucherTracking.VoucherType.PROMOTION

            voucherTracking.tracker.trackEvent(
                "voucher_success",
                AnalyticsParameter("type") to "${type.code} ${it.description}"
            )
        }

        systemDataStore.couponCodePref.setValue(couponCode)
        // The flag from matching coupon data wins; otherwise the stored flag is kept, defaulting
        // to false.
        systemDataStore.mgmFlagPref.setValue(isMgm ?: mgmFlagPref.value ?: false)
    }

    suspend fun validateCouponCode(
        code: String,
        msisdn: String
    ): CouponCodeData =
        withContext(Dispatchers.IO) {
            executeRequest(
                ProductsModelValidateCouponCodeClosure2x1(this@ProductsModel, code, msisdn)
            )
        }

    fun buildProductState(): ProductsInfo {
        val product = loadCachedProduct() ?: Product()
        // Always a one-element list, so the first() calls on productState hold for the initial
        // state.
        return ProductsInfo(products = listOf(product))
    }
}

/*
 * Turns onboarding steps into analytics calls. Most methods log one named event through
 * firebaseAnalyticsTracker, and some also set user properties first. trackPurchase additionally
 * marks purchaseCompleted in systemDataStore. Discounts become parameters through toDiscountPair,
 * and ages become bucket labels through insertIntoAgeGroup. analytics and eventTracker are getters
 * that return the two injected trackers.
 */
package de.talvovio.fraenk.features.onboarding

import analytics.AnalyticsParameter
import analytics.ContentParam
import analytics.FailReasonParam
import analytics.LocationParams
import analytics.PostCodeParams
import analytics.PurchaseFlagParam
import analytics.UserPropertyParameter
import datastore.SystemDataStore
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject
import onboarding.MnpInCheckoutKey
import onboarding.MnpPreviousProviderKey

class OnboardingTracking @Inject constructor(private val systemDataStore: SystemDataStore, val firebaseAnalyticsTracker: FirebaseAnalyticsTracker, val tracker: AnalyticsTracking) {
    val analytics get() = firebaseAnalyticsTracker
    val eventTracker get() = tracker

    /**
     * Each discount type maps to its own parameter name, with the given title or value as the
     * parameter value.
     */
    private fun DiscountType.toDiscountPair(value: String): Pair<AnalyticsParameter, String> =
        when (this) {
            DiscountType.MGM -> AnalyticsParameter("mgm") to value
            DiscountType.VOUCHER -> AnalyticsParameter("voucher") to value
            DiscountType.ALWAYS -> AnalyticsParameter("promotion") to value
        }

    fun trackCreateLoginFail(reason: CreateLoginFailReason) {
        firebaseAnalyticsTracker.logEvent(
            eventName = "create_login_fail",
            FailReasonParam to reason.key
        )
    }

    fun trackOrderFail(orderFailReason: OrderFailReason) {
        firebaseAnalyticsTracker.logEvent(
            eventName = "order_fail",
            FailReasonParam to orderFailReason.code
        )
    }

    /**
     * An empty discount list logs nothing. Otherwise one parameter per discount is sent in list
     * order, plus ContentParam, which is added even when contentName is null.
     */
    fun trackPromotionDisplayed(contentName: String?, discounts: List<Discount>) {
        val mappedDiscounts = discounts.map { it.type to (it.title) }

        if (mappedDiscounts.isEmpty()) return

        val eventParams = mappedDiscounts.map { (discountType, discountName) ->
            discountType.toDiscountPair(discountName)
        }
        val logParams = eventParams + (ContentParam to contentName)
        firebaseAnalyticsTracker.logEvent("promotion_displayed", *logParams.toTypedArray())
    }

    fun trackPurchase(product: Product, transactionId: String?, mnpinCompleted: Boolean, promotions: List<Pair<DiscountType, String>>?, esim: Boolean) {
        // The purchase flag is stored before the user properties are set and the event is logged.
        systemDataStore.purchaseCompleted.value = true

        firebaseAnalyticsTracker.setUserProperties(
            UserPropertyParameter("buyer") to true.toString(),
            UserPropertyParameter("MNPIN_buyer") to mnpinCompleted.toString(),
            PurchaseFlagParam to "true",
            UserPropertyParameter("esim_buyer") to esim.toString(),
        )

        // Sends the price amount with the fixed currency "EUR". Promotions are appended after
        // these five entries, and a null promotions list adds none.
        val productToTrack = mutableListOf(
            AnalyticsParameter("transaction_id") to transactionId,
            AnalyticsParameter("product_id") to product.productId,
            AnalyticsParameter("item_name") to product.itemName,
            AnalyticsParameter("value") to product.price.amount,
            AnalyticsParameter("currency") to "EUR",
        )
        promotions?.forEach { (discountType, value) -> productToTrack.add(discountType.toDiscountPair(value)) }

        firebaseAnalyticsTracker.logEventWithList("purchase", productToTrack)
    }

    fun trackPaymentMethodContinue(usePayPal: Boolean) {
        firebaseAnalyticsTracker.logEvent(
            "tap_select_payment_continue",
            AnalyticsParameter("payment_method") to if (usePayPal) "paypal" else "sepa"
        )
    }

    /**
     * When eligible, the checkout flag and the previous provider's name are set as user properties
     * (an empty string when provider is null), and then the confirm event is logged. Otherwise
     * only "MNPIN_not_allowed" is logged.
     */
    fun trackMnpinConfirm(mnpinEligible: Boolean, provider: Provider?) = if (mnpinEligible) {
        firebaseAnalyticsTracker.setUserProperties(
            MnpInCheckoutKey to true.toString(),
            MnpPreviousProviderKey to (provider?.name ?: ""),
        )
        firebaseAnalyticsTracker.logEvent(
            "tap_MNPIN_confirm_number"
        )
    } else {
        firebaseAnalyticsTracker.logEvent(
            "MNPIN_not_allowed"
        )
    }

    fun trackESimSelection(esimAvailable: Boolean) {
        firebaseAnalyticsTracker.setUserProperties(UserPropertyParameter("esim_available") to esimAvailable.toString())
    }

    fun logSubscriptionSelected(category: String?, productId: String, price: Product.Price) {
        firebaseAnalyticsTracker.logEvent(
            "select_subscription",
            AnalyticsParameter("item_category") to category,
            AnalyticsParameter("product_id") to productId,
            AnalyticsParameter("value") to price.amount
        )
    }

    fun trackPlanDetails(planName: String?) {
        firebaseAnalyticsTracker.logEvent(
            "tap_plan_details",
            ContentParam to planName
        )
    }

    /**
     * User properties are set only when all four values are present. "tap_submit_personal_data" is
     * logged in every case.
     */
    fun trackPersonalData(gender: Gender?, age: Long?, postalCode: String?, town: String?) {
        if (
            gender != null &&
            age != null &&
            postalCode != null &&
            town != null
        ) {
            firebaseAnalyticsTracker.setUserProperties(
                UserPropertyParameter("gender") to gender.value,
                UserPropertyParameter("age_group") to age.insertIntoAgeGroup().label,
                PostCodeParams to postalCode,
                LocationParams to town,
            )
        }

        firebaseAnalyticsTracker.logEvent(
            "tap_submit_personal_data",
        )
    }

    /**
     * Each upper bound is exclusive. For example, 17 maps to BELOW_18, 24 to FROM_18_TO_24, 25 to
     * FROM_25_TO_29, and 60 or more to PLUS_60. Negative ages also land in BELOW_18.
     */
    private fun Long.insertIntoAgeGroup() = when {
        this < 18 -> AgeGroup.BELOW_18
        this < 25 -> AgeGroup.FROM_18_TO_24
        this < 30 -> AgeGroup.FROM_25_TO_29
        this < 35 -> AgeGroup.FROM_30_TO_34
        this < 40 -> AgeGroup.FROM_35_TO_39
        this < 50 -> AgeGroup.FROM_40_TO_49
        this < 60 -> AgeGroup.FROM_50_TO_59
        else -> AgeGroup.PLUS_60
    }

    /**
     * The label string, not the enum name, is what gets sent as the age_group user property.
     */
    enum class AgeGroup(val label: String) {
        BELOW_18("under 18?"),
        FROM_18_TO_24("18-24"),
        FROM_25_TO_29("25-29"),
        FROM_30_TO_34("30-34"),
        FROM_35_TO_39("35-39"),
        FROM_40_TO_49("40-49"),
        FROM_50_TO_59("50-59"),
        PLUS_60("60+"),
    }
}

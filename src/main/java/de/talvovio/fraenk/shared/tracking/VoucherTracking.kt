/*
 * Logs voucher analytics events through the Firebase tracker; a failure is sent as a voucher_fail
 * event with the reason stored under the ExternalUrls.REASON key.
 */
package de.talvovio.fraenk.shared.tracking

import javax.inject.Inject

import de.talvovio.fraenk.shared.utils.ExternalUrls

class VoucherTracking @Inject constructor(
    private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
    val tracker: AnalyticsTracking
) {

    enum class VoucherType(val code: String) {
        MGM("mgm"),
        PROMOTION("promotion")
    }

    fun trackVoucherFailure(reason: String) {
        firebaseAnalyticsTracker.logEvent(
            "voucher_fail",
            ExternalUrls.REASON to reason
        )
    }

}

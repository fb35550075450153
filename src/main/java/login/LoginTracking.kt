/*
 * Reports login outcomes to analytics. A success event carries the login method and whether the
 * contract is still pending, as "true" or "false"; a failure event carries the method and a
 * reason.
 */
package login

import analytics.AnalyticsParameter
import analytics.FailReasonParam
import de.talvovio.fraenk.features.login.TrackingLoginType
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class LoginTracking @Inject constructor(val tracker: AnalyticsTracking) {

    /** [contractPending]: logged in while the contract is still being set up. */
    fun trackSuccess(type: TrackingLoginType, contractPending: Boolean) = tracker.trackEvent(
        "login",
        METHOD to type.value,
        AnalyticsParameter("contract_pending") to contractPending.toString(),
    )

    /**
     * The reason is the error's message, or its class's simple name when the message is null.
     */
    fun trackFailure(type: TrackingLoginType, error: Throwable) = tracker.trackEvent(
        "login_fail",
        METHOD to type.value,
        FailReasonParam to (error.message ?: error.javaClass.simpleName),
    )

    private companion object {
        val METHOD = AnalyticsParameter("method")
    }
}

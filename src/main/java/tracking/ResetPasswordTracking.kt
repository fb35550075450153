/*
 * Sends the reset-password flow's analytics events through the injected tracker. Each failure
 * event carries a reason from its enum under the shared fail-reason parameter. Both successes
 * share one event name and differ only in the method value.
 */
package tracking

import analytics.AnalyticsParameter
import analytics.FailReasonParam
import de.talvovio.fraenk.features.resetpassword.NewPasswordFailReason
import de.talvovio.fraenk.features.resetpassword.NumberInputFailReason
import de.talvovio.fraenk.features.resetpassword.ResetPasswordRetryType
import de.talvovio.fraenk.features.resetpassword.VerificationCodeFailReason
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class ResetPasswordTracking @Inject constructor(val tracker: AnalyticsTracking) {

    fun trackNumberInputFail(reason: NumberInputFailReason) =
        tracker.trackEvent("reset_password_phone_number_fail", FailReasonParam to reason.messageKey)

    /**
     * Sends the reason's code, where the other fail events send a message key.
     */
    fun trackFailReason(reason: VerificationCodeFailReason) =
        tracker.trackEvent("reset_password_code_fail", FailReasonParam to reason.code)

    fun newPasswordFailed(reason: NewPasswordFailReason) =
        tracker.trackEvent("reset_password_new_password_fail", FailReasonParam to reason.messageKey)

    /**
     * Sends the same event as newPasswordFailed: reset_password_new_password_fail.
     */
    fun trackFailure(reason: NewPasswordFailReason) = newPasswordFailed(reason)

    fun screenViewResetPasswordNewPasswordPhoneNumber() =
        tracker.trackScreen(null, "reset_password_new_password_phone", emptyList())

    fun trackResetPasswordViaEmail() = tracker.trackEvent("reset_password_success", METHOD to "email")

    fun trackResetPasswordViaPhone() = tracker.trackEvent("reset_password_success", METHOD to "phone_number")

    fun trackRetry(type: ResetPasswordRetryType) = tracker.trackEvent("tap_reset_password_retry", METHOD to type.value)

    /**
     * A null screenName is handed to the event as it is.
     */
    fun trackCloseClicked(screenName: String?) = tracker.trackEvent("tap_close", SCREEN to screenName)

    private companion object {
        val SCREEN = AnalyticsParameter("screen_name")
        val METHOD = AnalyticsParameter("method")
    }
}

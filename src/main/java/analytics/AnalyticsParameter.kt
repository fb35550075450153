package analytics

/** The name of a parameter of an analytics event. */
open class AnalyticsParameter(val name: String)

/** The name of an analytics user property. */
open class AnalyticsParam(val name: String)

class UserPropertyParameter(name: String) : AnalyticsParam(name)

object ContentParam : AnalyticsParameter("content")

object FailReasonParam : AnalyticsParameter("fail_reason")

object PostCodeParams : AnalyticsParam("postal_code")

object LocationParams : AnalyticsParam("location")

object PurchaseFlagParam : AnalyticsParam("purchase_completed")

object AnalyticsParams {
    /** Whether the user allows analytics in this session. */
    val SESSION_FLAG = AnalyticsParam("session_analytics_enabled")
}

package tracking

import analytics.AnalyticsParameter
import analytics.FailReasonParam
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

/** Tracking of the contract termination flow: where it was started, its steps and its errors. */
class ContractTerminationTracker @Inject constructor(val tracker: AnalyticsTracking) {

    fun trackStart(origin: String) =
        tracker.trackEvent("contract_termination_start", AnalyticsParameter("origin") to origin)

    fun trackAction(action: String) = tracker.trackAction(action)

    fun trackError(error: String) = tracker.trackEvent("contract_termination_fail", FailReasonParam to error)
}

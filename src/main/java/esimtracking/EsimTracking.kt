/*
 * Gives EsimTracking its AnalyticsTracking and names the legitimation_result event parameter and
 * the legitimation_status user property; @JvmField makes each a static field.
 */
package esimtracking

import analytics.AnalyticsParam
import analytics.AnalyticsParameter
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class EsimTracking @Inject constructor(val tracker: AnalyticsTracking)

object EventParameter {
    @JvmField
    val LEGITIMATION_RESULT = AnalyticsParameter("legitimation_result")
}

object UserProperty {
    @JvmField
    val LEGITIMATION_STATUS = AnalyticsParam("legitimation_status")
}

/*
 * Sends a tap on help as the analytics event "tap_help".
 */
package dashboard

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class DashboardTracking @Inject constructor(val tracker: AnalyticsTracking) {

    fun tapHelp() = tracker.trackEvent("tap_help")
}

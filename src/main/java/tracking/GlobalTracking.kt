/*
 * Sends app-wide analytics events through the injected tracker, tagging back and chat taps with
 * the screen name. Whether notifications are enabled is recorded as a user property rather than as
 * an event.
 */
package tracking

import analytics.AnalyticsParam
import analytics.AnalyticsParameter
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

/** Tracking of what all screens share: back, chat, external links, notification permission. */
class GlobalTracking @Inject constructor(val tracker: AnalyticsTracking) {

    fun trackBack(screenName: String) = tracker.trackEvent("tap_back", SCREEN to screenName)

    fun trackChatClick(screenName: String) = tracker.trackEvent("tap_chat", SCREEN to screenName)

    fun trackExternalLink() = tracker.trackEvent("tap_external_link")

    /**
     * The flag is stored as the string "true" or "false".
     */
    fun updateNotificationsEnabled(enabled: Boolean) =
        tracker.setUserProperties(AnalyticsParam("notifications_enabled") to enabled.toString())

    private companion object {
        val SCREEN = AnalyticsParameter("screen_name")
    }
}

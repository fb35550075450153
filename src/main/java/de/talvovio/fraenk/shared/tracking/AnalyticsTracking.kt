package de.talvovio.fraenk.shared.tracking

import analytics.AnalyticsParam
import analytics.AnalyticsParameter
import analytics.FirebaseState
import android.app.Activity
import javax.inject.Inject

/**
 * The app's analytics events, screen views and user properties, sent through [FirebaseAnalyticsTracker].
 */
class AnalyticsTracking @Inject constructor(val analytics: FirebaseAnalyticsTracker) {

    fun trackEvent(name: String, vararg parameters: Pair<AnalyticsParameter, Any?>) =
        analytics.logEvent(name, *parameters)

    fun trackAction(name: String) = trackEvent(name)

    fun track(name: String) = trackEvent(name)

    fun track(name: String, state: FirebaseState) = analytics.logEventWithList(name, state.parameters)

    fun track(screen: ScreenEventParams) =
        analytics.logEventWithList("screen_view", screen.toMap().map { (key, value) -> AnalyticsParameter(key) to value })

    fun trackScreen(activity: Activity?, name: String, parameters: List<Pair<AnalyticsParameter, Any?>>) =
        analytics.logScreenView(activity, name, parameters)

    fun setUserProperties(vararg properties: Pair<AnalyticsParam, String>) =
        analytics.setUserProperties(*properties)

    /** Context data goes with all of the user's following events, as user properties. */
    fun setContextData(vararg data: Pair<AnalyticsParam, String>) = setUserProperties(*data)
}

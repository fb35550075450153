/*
 * Reports whether the widget is installed as an analytics user property, sending the boolean as
 * the text "true" or "false" under the key widget_is_installed.
 */
package app.widget

import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject
import analytics.AnalyticsParam

class WidgetAnalytics @Inject constructor(
    private val tracker: FirebaseAnalyticsTracker
) {

    fun trackWidgetInstalled(isInstalled: Boolean) {
        tracker.setUserProperties(
            AnalyticsParam(
                "widget_is_installed"
            ).let {
                Pair(it, isInstalled.toString())
            }
        )
    }
}

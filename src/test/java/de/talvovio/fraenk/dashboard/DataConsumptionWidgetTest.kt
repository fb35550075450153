/*
 * Places one large and one small data consumption widget in Robolectric's widget manager after the
 * dashboard has shown the remaining data. It builds an update through the injected widgets manager
 * and schedules it on that manager's updater. It then waits for the small widget's text and
 * compares the large widget's headline with its string resource.
 */
package de.talvovio.fraenk.dashboard

import android.appwidget.AppWidgetManager
import android.widget.TextView
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.widget.DataConsumptionWidget
import de.talvovio.fraenk.features.dataconsumption.widget.DataConsumptionWidgetsManager
import de.talvovio.fraenk.features.dataconsumption.widget.SmallDataConsumptionWidget
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataConsumptionWidgetTest : AppTest() {

    @Test
    fun thePlacedWidgetsShowTheRemainingData() {
        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        activity.navController().navigate(R.id.dashboardFragment)
        // The dashboard has shown the value before any widget exists or is updated.
        waitUntil { activity.textViews("73% übrig").isNotEmpty() }

        val widgets = shadowOf(AppWidgetManager.getInstance(activity))
        val large = widgets.createWidget(DataConsumptionWidget::class.java, R.layout.widget_data_consumption)
        val small = widgets.createWidget(SmallDataConsumptionWidget::class.java, R.layout.widget_data_consumption_small)
        val manager = Injector.get().createDependency<DataConsumptionWidgetsManager>(
            DataConsumptionWidgetsManager::class.java, Keys.get(DataConsumptionWidgetsManager::class.java))
        // The update is created and scheduled by hand rather than left to the system.
        manager.widgetUpdater.schedule(manager.createUpdate())

        // The widget's text is compared literally and has a space before the percent sign, unlike
        // the dashboard's "73%".
        waitUntil { widgets.getViewFor(small).findViewById<TextView>(R.id.widget_consumption).text.toString() == "73 % übrig" }
        assertEquals(activity.getString(R.string.data_consumption_widget_headline),
            widgets.getViewFor(large).findViewById<TextView>(R.id.widget_headline).text.toString())
    }
}

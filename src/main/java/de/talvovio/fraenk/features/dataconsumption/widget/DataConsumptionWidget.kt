/*
 * Refreshes all placed widgets on each system update request: the manager from the injector
 * refreshes the data consumption and redraws both widget sizes, whatever ids the system passes.
 */
package de.talvovio.fraenk.features.dataconsumption.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys

/** The data-consumption widget; [SmallDataConsumptionWidget] is its small size. */
open class DataConsumptionWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val key = Keys.get(DataConsumptionWidgetsManager::class.java)
        val manager = Injector.get().createDependency<DataConsumptionWidgetsManager>(DataConsumptionWidgetsManager::class.java, key)
        // schedule cancels any update this updater is still running.
        manager.widgetUpdater.schedule(manager.createUpdate())
    }
}

class SmallDataConsumptionWidget : DataConsumptionWidget()

package de.talvovio.fraenk.features.dataconsumption.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import app.widget.SmallWidgetRenderer
import app.widget.WidgetRenderer
import dataconsumption.DataConsumptionState
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionModel
import de.talvovio.injection.ApplicationScope
import extensions.dataPassOfConsumption
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the placed data-consumption widgets up to date: the main activity schedules a refresh of
 * the data consumption and hands every new state to [update].
 */
@ApplicationScope
@Singleton
class DataConsumptionWidgetsManager @Inject constructor(
    private val context: Context,
    private val dataConsumptionModel: DataConsumptionModel,
    private val renderer: WidgetRenderer,
    private val smallRenderer: SmallWidgetRenderer,
) {
    val widgetUpdater = WidgetUpdater()

    /** Refreshes the data consumption and shows it in the widgets. */
    fun createUpdate(): suspend () -> Unit = {
        dataConsumptionModel.updateDateConsumption()
        update(dataConsumptionModel.consumption.value)
    }

    fun update(state: DataConsumptionState?) {
        val content = state?.let { WidgetContent(it.dataPassOfConsumption(), it.error, it.lastUpdate) }
        renderer.updateWidgets(content, widgetIds(DataConsumptionWidget::class.java))
        smallRenderer.updateWidgets(content, widgetIds(SmallDataConsumptionWidget::class.java))
    }

    private fun widgetIds(provider: Class<*>) =
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider)).toList()

    /** Runs one update at a time on the main thread. */
    class WidgetUpdater {
        private var job: Job? = null

        fun schedule(update: suspend () -> Unit) {
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch { update() }
        }
    }
}

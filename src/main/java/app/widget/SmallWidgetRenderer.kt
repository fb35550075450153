/*
 * Renders the compact widget variant. It swaps in the small layout and replaces the base
 * renderer's full pass display with only a progress bar and a percentage text, both taken from the
 * inherited remaining-percent calculation.
 */
package app.widget

import android.content.Context
import android.widget.RemoteViews
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import java.time.LocalDateTime
import javax.inject.Inject

class SmallWidgetRenderer @Inject constructor(context: Context) : WidgetRenderer(context) {

    override val layout: Int = R.layout.widget_data_consumption_small

    /**
     * The timestamp is ignored here, and the base updateWidgets still decides whether this pass
     * view or one of its error messages is shown.
     */
    override fun renderPass(views: RemoteViews, pass: DataPass, responseTimestamp: LocalDateTime?) {
        with(views) {
            val percentage = computeRemainingPercent(pass)
            setProgressBar(R.id.widget_progress_bar, 100, percentage, false)
            setTextViewText(
                R.id.widget_consumption,
                context.getString(R.string.small_data_consumption_widget_contingent_text, percentage)
            )
        }
    }
}

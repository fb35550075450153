/*
 * Builds one RemoteViews from optional widget content and pushes it to every given app widget id.
 * updateWidgets attaches a click intent that opens MainActivity, then uses the error ordinal to
 * choose between the pass display, a login error and a generic error. renderPass fills in the
 * headline, the highlighted consumption text, the progress bar, the percentage and the timestamp.
 * Subclasses can override layout and renderPass, while computeRemainingPercent and
 * showGenericError are shared helpers. The same views object is sent to every id, so all widgets
 * show identical content.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import de.talvovio.fraenk.features.dataconsumption.widget.WidgetContent
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject

open class WidgetRenderer @Inject constructor(
    protected val context: Context
) {

    /**
     * layout is open so subclasses can return their own layout resource, but any such layout must
     * still contain the ids that updateWidgets and showGenericError set.
     */
    private val layoutId = R.layout.widget_data_consumption
    open val layout get() = layoutId

    fun updateWidgets(data: WidgetContent?, widgetIds: List<Int>) {
        // With no ids there is nothing to update, so the views are not even built.
        if (widgetIds.isEmpty()) return

        val pass = data?.dataPass
        val views = RemoteViews(context.packageName, layout).apply {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
            val pendingIntent: PendingIntent =
                Intent(context, MainActivity::class.java).let { activityIntent ->
                    PendingIntent.getActivity(
                        context, 0, activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
            setOnClickPendingIntent(R.id.widget_layout, pendingIntent)
        }

        // Error entries by declaration order: the first one means data is available,
        // the third one a login problem; anything else (or no content) is a generic error.
        when (data?.error?.ordinal) {
            // Ordinal 0 without a pass is still treated as an error, because there is nothing to
            // render.
            0 -> {
                if (pass == null) {
                    showGenericError(views)
                } else {
                    views.setViewVisibility(R.id.widget_info_message, View.GONE)
                    views.setViewVisibility(R.id.widget_consumption_container, View.VISIBLE)
                    // data is non-null here because its ordinal matched, so data?. only forwards
                    // the timestamp, which may itself be null.
                    renderPass(views, pass, data?.responseTimestamp)
                }
            }
            2 -> {
                val errorMessage =
                    context.getString(R.string.data_consumption_widget_login_error_message)
                // INVISIBLE rather than GONE keeps the container's space in the layout while the
                // message is shown.
                views.setViewVisibility(R.id.widget_consumption_container, View.INVISIBLE)
                views.setViewVisibility(R.id.widget_info_message, View.VISIBLE)
                views.setTextViewText(R.id.widget_info_message, errorMessage)
            }
            else -> showGenericError(views)
        }

        val appWidgetManager: AppWidgetManager =
            AppWidgetManager.getInstance(context)
        widgetIds.forEach { appWidgetId ->
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    protected open fun renderPass(
        views: RemoteViews,
        pass: DataPass,
        responseTimestamp: LocalDateTime?
    ) {
        with(views) {
            // speedStepDown wins over speedon when both are set, because the when checks it first.
            val headlineStringRes: Int = when {
                pass.speedStepDown -> R.string.data_consumption_widget_headline_step_down
                pass.speedon -> R.string.data_consumption_widget_headline_extra
                else -> R.string.data_consumption_widget_headline
            }
            setTextViewText(R.id.widget_headline, context.getString(headlineStringRes))

            // A zero initial volume shows "0" with the no-contingent text; otherwise the formatted
            // used volume and the initial volume fill the contingent string, and a null initial
            // volume also takes this second branch.
            val (numberOfLeftoverGbString, consumptionText) = if (pass.initialVolumeBytes == 0L) {
                "0" to context.getString(R.string.data_consumption_widget_no_contingent_text)
            } else {
                pass.formatUsedVolume().let {
                    val consumptionText = context.getString(
                        R.string.data_consumption_widget_contingent_text, it, pass.initialVolume
                    )
                    it to consumptionText
                }
            }
            val spannableText = SpannableString(consumptionText)
            // The span runs from the start over the number's length plus one character, so it
            // emphasizes the number only if the string resource begins with it; for "1,5" the span
            // ends at index 4, covering the number and the character after it.
            spannableText.setSpan(
                RelativeSizeSpan(2.5f), 0, numberOfLeftoverGbString.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableText.setSpan(
                StyleSpan(Typeface.BOLD), 0, numberOfLeftoverGbString.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setTextViewText(R.id.widget_consumption, spannableText)

            val percentage = computeRemainingPercent(pass)
            setProgressBar(R.id.widget_progress_bar, 100, percentage, false)

            setTextViewText(R.id.widget_percentage, "$percentage%")

            if (responseTimestamp == null) {
                setTextViewText(R.id.widget_timestamp, "")
            } else {
                // dd.MM. gives day and month with a trailing dot and no year, and HH:mm is 24-hour
                // time; both go into the timestamp string resource as separate arguments.
                val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.")
                val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
                val datestamp = responseTimestamp.format(dateFormatter)
                val timestamp = responseTimestamp.format(timeFormatter)
                val timestampText = context.getString(
                    R.string.data_consumption_widget_timestamp, datestamp, timestamp
                )
                setTextViewText(R.id.widget_timestamp, timestampText)
            }
        }
    }

    /**
     * Returns the share of the volume not yet used, truncated by integer division: 300 of 1000
     * bytes used gives 300*100/1000 = 30, so the result is 70. A missing or non-positive initial
     * volume, or missing usage, yields 0, and usage above the initial volume gives a negative
     * result.
     */
    protected fun computeRemainingPercent(pass: DataPass): Int {
        return if (pass.initialVolumeBytes == null || pass.initialVolumeBytes <= 0L || pass.usedBytes == null) {
            0
        } else {
            val usedAmountPercentage = pass.usedBytes * 100 / pass.initialVolumeBytes
            100 - usedAmountPercentage.toInt()
        }
    }

    /**
     * Hides the consumption container and shows the generic error text in the info message view;
     * it is used for unknown errors and for success without a pass.
     */
    protected fun showGenericError(views: RemoteViews) {
        val errorMessage =
            context.getString(R.string.data_consumption_widget_generic_error_message)
        views.setViewVisibility(R.id.widget_consumption_container, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_info_message, View.VISIBLE)
        views.setTextViewText(R.id.widget_info_message, errorMessage)
    }
}

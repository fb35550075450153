/*
 * Adds and removes a tagged overlay in the activity's content view.
 */
package de.talvovio.fraenk.shared

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Covers the [activity]'s content with a progress indicator that swallows touches while a request runs. */
class ProgressHandler(private val activity: Activity) {

    /**
     * Any overlay with this tag is removed first, so showing twice leaves one overlay; different
     * tags stack independently.
     */
    fun showFullScreenProgress(show: Boolean, tag: String) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewWithTag<FrameLayout>(tag)?.let(content::removeView)
        if (show) content.addView(FrameLayout(activity).apply {
            this.tag = tag
            isClickable = true
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, giving a centred spinner inside an
            // overlay that fills the content.
            addView(ProgressBar(activity), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }, ViewGroup.LayoutParams(-1, -1))
    }
}

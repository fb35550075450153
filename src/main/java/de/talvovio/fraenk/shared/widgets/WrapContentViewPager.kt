/*
 * A view pager whose height follows its tallest page instead of filling the parent. When the
 * parent gives an AT_MOST height, or an UNSPECIFIED height with pages present, onMeasure measures
 * each child with unbounded height. It takes the largest height plus vertical padding, raises it
 * to the minimum from minScreenPercentage, and for AT_MOST caps it at the parent's limit.
 */
package de.talvovio.fraenk.shared.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager
import de.talvovio.fraenk.R

/**
 * A [ViewPager] which wraps its content - like a [RecyclerView].
 */
class WrapContentViewPager(context: Context, attr: AttributeSet?) : ViewPager(context, attr) {

    /**
     * Sets a minimum height as a percentage of the display height; null means no minimum. Example:
     * 40 on a 2000 px display gives 800 px.
     */
    var minScreenPercentage: Int? = null

    init {
        clipChildren = false
        // Keeps up to 50 pages on each side attached, so they all count when measuring the height.
        offscreenPageLimit =
            50
        pageMargin =
            context.resources.getDimensionPixelOffset(R.dimen.default_wrap_content_view_pager_page_margin)
    }

    private fun getMinHeight(): Int {
        return ((minScreenPercentage ?: return 0) * context.resources.displayMetrics.heightPixels / 100.0).toInt()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // A new page may be taller than the others, so layout is requested to measure again.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val minHeight = getMinHeight()
        val measureMode = MeasureSpec.getMode(heightMeasureSpec)
        val newMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var newMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // An EXACTLY height, or UNSPECIFIED with no pages, keeps the size from the spec.
        if ((childCount > 0 && measureMode == MeasureSpec.UNSPECIFIED)
            || measureMode == MeasureSpec.AT_MOST
        ) {
            var maxHeight = 0

            for (index in 0 until childCount) {
                val view: View = getChildAt(index)

                measureChild(
                    view, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )

                if (view.measuredHeight > maxHeight) {
                    maxHeight = view.measuredHeight
                }
            }

            // Example: tallest page 500 with padding 16 and 16 gives 532, and a minimum of 800
            // raises it to 800. An AT_MOST limit of 600 then cuts it to 600.
            newMeasuredHeight = (paddingTop + maxHeight + paddingBottom).coerceAtLeast(minHeight)

            if (measureMode == MeasureSpec.AT_MOST) {
                newMeasuredHeight = newMeasuredHeight.coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
            }
        }

        setMeasuredDimension(
            newMeasuredWidth,
            newMeasuredHeight
        )
    }

    companion object
}

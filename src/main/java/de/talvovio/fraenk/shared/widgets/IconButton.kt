/*
 * A button that recomputes its left and right padding so its text stays centered while compound
 * drawables sit beside it. The constructor sizes any drawables from an icon size attribute and
 * records the starting horizontal padding as a baseline. Each later change to padding, drawables,
 * text or size calls updatePaddingForIcons with the current width, and that call does nothing
 * while the width is zero. setText also saves the text so setHiddenTextVisible can blank the label
 * and restore it later.
 */
package de.talvovio.fraenk.shared.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import de.talvovio.fraenk.R

class IconButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatButton(context, attrs) {

    private var iconSize: Int = 0
    /**
     * This field and basePaddingRight hold the padding set by layout or by callers. Computed
     * padding never drops below them, and updatePaddingForIcons writes through super.setPadding so
     * they keep their values.
     */
    private var basePaddingLeft: Int = 0
    private var basePaddingRight: Int = 0
    /**
     * The last text passed to setText, saved so that setHiddenTextVisible can restore it.
     */
    private lateinit var hiddenText: CharSequence
    private lateinit var hiddenTextBufferType: BufferType

    fun setHiddenTextVisible(isVisible: Boolean) {
        if (isVisible) {
            setText(hiddenText, hiddenTextBufferType)
        } else {
            // Hiding calls super.setText directly so that the saved text is not overwritten with
            // the empty string.
            super.setText("", hiddenTextBufferType)
        }
    }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.IconButton).run {
                iconSize = getDimensionPixelSize(R.styleable.IconButton_iconSize, -1)

                compoundDrawablePadding =
                    getDimension(R.styleable.IconButton_iconPadding, 0f).toInt()

                // -1 means the size attribute was absent, so the drawables are left as they are. A
                // size above zero becomes their bounds; otherwise their intrinsic bounds are used.
                if (iconSize != -1) {
                    val drawables = compoundDrawables

                    if (drawables.size == 4) {
                        compoundDrawables.mapNotNull { it }.forEach {
                            it.bounds.set(0, 0, iconSize, iconSize)
                        }

                        if (iconSize > 0) {
                            setCompoundDrawables(drawables[0], drawables[1], drawables[2],
                                drawables[3])
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                                drawables[2], drawables[3])
                        }
                    }
                }

                recycle()
            }
        }

        // Read after the attributes are applied, as the minimum padding for later centering.
        basePaddingLeft = paddingLeft
        basePaddingRight = paddingRight
    }

    private fun updatePaddingForIcons(width: Int) {
        // A width of zero means no width is known yet. onSizeChanged calls again once there is
        // one.
        if (width == 0) {
            return
        }

        val drawables = compoundDrawables

        if (drawables.size != 4) {
            return
        }

        val (left, _, right, _) = compoundDrawables

        val horizontalPadding = compoundDrawablePadding.coerceAtLeast(0)

        // The text is laid out at the full width and its widest line is taken as the text width.
        // Empty text gives 0.
        val innerWidthWithoutDrawables = StaticLayout(
            /* text = */ text,
            /* paint = */ paint,
            /* width = */ width,
            /* alignment = */ Layout.Alignment.ALIGN_NORMAL,
            /* spacingMult = */ 1.0f,
            /* spacingAdd = */  0f,
            /* includePad = */ false
        ).let {
            MutableList(it.lineCount) { line -> it.getLineWidth(line) }
        }.maxOrNull()?.toInt() ?: 0

        compoundDrawablePadding = horizontalPadding

        val leftDrawableWidth = left?.bounds?.width() ?: 0
        val rightDrawableWidth = right?.bounds?.width() ?: 0

        if (left != null && right != null) {
            // Both drawables are present, so the remaining space is split evenly. Example: width
            // 300, drawables 24 each, text 100 and padding 8 give (300-24-24-100-32)/2 = 60 on
            // each side.
            val ideallyAvailableWidthPerSide =
                (width - leftDrawableWidth - rightDrawableWidth - innerWidthWithoutDrawables - horizontalPadding * 4) / 2

            val leftPaddingWithTextInCenter = ideallyAvailableWidthPerSide.coerceAtLeast(basePaddingLeft)
            val topPadding = paddingTop
            val rightPaddingWithTextInCenter = ideallyAvailableWidthPerSide.coerceAtLeast(basePaddingRight)
            val bottomPadding = paddingBottom

            super.setPadding(leftPaddingWithTextInCenter, topPadding, rightPaddingWithTextInCenter, bottomPadding)
        } else if (left != null) {
            // Only a left drawable is present. Example: width 300, text 100, padding 8 and
            // drawable 24 give a left padding of 150-(50+8+24) = 68 and a right padding of
            // 300-100-8-24-68-1 = 99, which puts the text midpoint at 150.
            val idealPadding = ((width / 2.0) - ((innerWidthWithoutDrawables / 2.0) + horizontalPadding + leftDrawableWidth)).toInt()

            val leftPaddingWithTextInCenter = idealPadding.coerceAtLeast(basePaddingLeft)
            val topPadding = paddingTop
            val rightPaddingWithTextInCenter = (width - innerWidthWithoutDrawables - horizontalPadding - leftDrawableWidth - idealPadding - 1).coerceAtLeast(basePaddingRight)
            val bottomPadding = paddingBottom

            super.setPadding(leftPaddingWithTextInCenter, topPadding, rightPaddingWithTextInCenter, bottomPadding)
        } else {
            // This branch covers a lone right drawable or no drawables, and mirrors the left case.
            // When the text is empty, only half of the right drawable's width counts toward the
            // ideal padding.
            val idealPadding = ((width / 2.0) - ((innerWidthWithoutDrawables / 2.0) + horizontalPadding +
                    (if(innerWidthWithoutDrawables == 0) (right?.bounds?.width()?.div(2) ?: 0) else rightDrawableWidth))).toInt()

            val leftPaddingWithTextInCenter = (width - innerWidthWithoutDrawables - horizontalPadding - rightDrawableWidth - idealPadding - 1).coerceAtLeast(basePaddingLeft)
            val topPadding = paddingTop
            val rightPaddingWithTextInCenter = idealPadding.coerceAtLeast(basePaddingRight)
            val bottomPadding = paddingBottom

            super.setPadding(leftPaddingWithTextInCenter, topPadding, rightPaddingWithTextInCenter, bottomPadding)
        }
    }

    /**
     * The width is known here. The setters below pass measuredWidth, which is 0 before the first
     * measure, so their update does nothing until then.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaddingForIcons(w)
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawables(left, top, right, bottom)
        updatePaddingForIcons(measuredWidth)
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        updatePaddingForIcons(measuredWidth)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        updatePaddingForIcons(measuredWidth)
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        updatePaddingForIcons(measuredWidth)
    }

    /**
     * The caller's padding becomes the new baseline before the text is centered again.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        basePaddingLeft = left
        basePaddingRight = right
        updatePaddingForIcons(measuredWidth)
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        // Null is stored as empty text, so hiddenText has a value after any call.
        val textToSave = text ?: ""

        super.setText(textToSave, type)

        hiddenText = textToSave
        hiddenTextBufferType = type

        updatePaddingForIcons(measuredWidth)
    }

    companion object
}

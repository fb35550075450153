/*
 * Draws a confirmation code input as a row of separate cells instead of a plain text field. Each
 * typed character is centred in its own shaded cell, a vertical cursor line marks the cell being
 * filled, and a dash is drawn across the middle. The constructor converts spacing to pixels, reads
 * the cell count from android:maxLength and prepares the paints, and onDraw recomputes the cell
 * layout from the current width on every pass. While the view has focus, a timer requests a redraw
 * every 500 ms. The click and selection-mode setters are overridden so the wrapper listener and
 * selection callback set in init stay registered.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.ActionMode
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import bf.CodeSelectionCallback
import de.talvovio.fraenk.R
import java.util.Timer
import java.util.TimerTask

class ConfirmationCodeEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    var maxLength = 6f
    /**
     * Given in dp until init scales it. A negative value makes onDraw draw cells and gaps of equal
     * width.
     */
    var cellSpacing = 16f
    /**
     * Overwritten on every onDraw from the view's current width.
     */
    var cellWidth = 0f
    private var bottomMargin = 8f

    private var cursorVisible = false

    private lateinit var digitPaint: Paint
    private lateinit var cursorPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var currentDigitPaint: Paint
    private var onClickListener: View.OnClickListener? = null

    /**
     * Bound to the looper of the thread that builds the view. The timer runs on its own thread and
     * posts through this handler, so invalidate runs on the view's thread.
     */
    private val handler = Handler()
    var blinkTimer: Timer? = null

    init {
        // Drops the default EditText background; the cells are drawn in onDraw.
        setBackgroundResource(0)

        val metrics = context.resources.displayMetrics
        // Converts dp to px: at density 2, spacing 16 becomes 32 and bottomMargin 8 becomes 16.
        cellSpacing *= metrics.density
        bottomMargin *= metrics.density
        // Replaces the initial 6 with android:maxLength from XML, or 4 when the attribute is
        // absent.
        maxLength = attrs.getAttributeIntValue(
            "http://schemas.android.com/apk/res/android",
            "maxLength",
            4
        )
            .toFloat()

        digitPaint = Paint()
        digitPaint.isAntiAlias = true
        digitPaint.color = currentTextColor
        digitPaint.style = Paint.Style.FILL
        digitPaint.strokeWidth = 2.5f

        // The copy keeps anti-aliasing, fill style and stroke width 2.5, and only the colour
        // changes.
        cursorPaint = Paint(digitPaint)
        cursorPaint.color = highlightColor

        currentDigitPaint = Paint(digitPaint)
        currentDigitPaint.color = highlightColor
        currentDigitPaint.strokeWidth = 4.5f

        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = currentTextColor
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = textSize
        textPaint.typeface = typeface

        // Calls super because this class's own override throws, so callers cannot replace this
        // callback.
        super.setCustomSelectionActionModeCallback(CodeSelectionCallback())
        // This wrapper is the only listener registered on the view. It calls any listener stored
        // by setOnClickListener, then requests focus.
        super.setOnClickListener(View.OnClickListener {
            if (onClickListener != null) {
                onClickListener?.onClick(it)
            }
            requestFocus()
        })
    }

    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        // Example with 600 px available and 6 cells: spacing 32 gives (600 - 5*32) / 6 ≈ 73.3 per
        // cell, and negative spacing gives 600 / 11 ≈ 54.5.
        cellWidth = if (cellSpacing < 0) {
            availableWidth / (maxLength * 2 - 1)
        } else {
            (availableWidth - (maxLength - 1) * cellSpacing) / maxLength
        }
        val bottom = height - paddingBottom
        var startX = paddingLeft
        val text: CharSequence = this.text!!
        val textLength = text.length

        val textWidths = FloatArray(text.length)
        textPaint.getTextWidths(text, 0, text.length, textWidths)

        // Draw one cell per allowed digit.
        for (i in 0 until maxLength.toInt()) {
            val hasText = text.toString().length > i
            // Marks the next empty cell, or the last cell once the code is full: "123" marks cell
            // 3, and "123456" marks cell 5.
            val currentDigitEntered = i == textLength || (textLength.toFloat() == maxLength && i.toFloat() == maxLength - 1)
            val digitWidth = if (hasText) textWidths[i] else 0f

            // Cell background.
            val rect = Paint()
            rect.color = ContextCompat.getColor(context, R.color.text_input_layout_background)
            // Each cell fills the full view height, ignoring vertical padding.
            canvas.drawRect(startX.toFloat(), 0f, startX.toFloat() + cellWidth, height.toFloat(), rect)

            // Digit.
            if (hasText) {
                canvas.drawText(
                    text[i].toString(),
                    startX + cellWidth / 2 - digitWidth / 2,
                    (bottom - bottomMargin / 2).toFloat(),
                    textPaint
                )
            }

            // Cursor.
            if (currentDigitEntered && cursorVisible && hasFocus()) {
                // With a digit, (cellWidth + 1.3 * digitWidth) / 2 puts the line just right of the
                // centred glyph. In an empty cell it sits a quarter of the way in. It rises
                // textSize from the baseline.
                var cursorStartX = startX + if (hasText) (cellWidth + digitWidth * 1.3f) / 2 else cellWidth / 4
                var cursorStopX = startX + if (hasText) (cellWidth + digitWidth * 1.3f) / 2 else cellWidth / 4
                val cursorStartY = (bottom - bottomMargin / 2).toFloat()
                val cursorStopY = cursorStartY - textSize
                canvas.drawLine(cursorStartX, cursorStartY, cursorStopX, cursorStopY, cursorPaint)
            }

            // Seek next digit position.
            startX += if (cellSpacing < 0) (cellWidth * 2).toInt() else (cellWidth + cellSpacing.toInt()).toInt()
        }

        // The code splitter in the middle
        val dashWidths = FloatArray(1)
        textPaint.getTextWidths("-", dashWidths)

        val dashWidth = dashWidths[0]
        // The dash is centred across the whole available width, independent of the cell count. It
        // is drawn after the cells, so it paints over their backgrounds.
        canvas.drawText(
            "-",
            0,
            1,
            (paddingLeft + (availableWidth - dashWidth) / 2).toFloat(),
            (bottom - bottomMargin / 2).toFloat(),
            textPaint
        )
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            cursorVisible = true
            invalidate()
            // The null check stops repeated focus gains from starting a second timer. The timer is
            // cancelled on focus loss and on detach.
            if (blinkTimer == null) {
                blinkTimer = Timer(false).apply {
                    this.schedule(object : TimerTask() {
                        override fun run() {
                            handler.post { invalidate() }
                        }
                    }, 500, 500)
                }
            }
        } else {
            if (blinkTimer != null) {
                blinkTimer?.cancel()
                blinkTimer = null
            }
            cursorVisible = false
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the timer thread so it no longer posts redraws for a detached view.
        blinkTimer?.cancel()
        blinkTimer = null
        super.onDetachedFromWindow()
    }

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Only stores the listener. The wrapper from init stays registered and calls it.
        onClickListener = listener
    }

    companion object
}

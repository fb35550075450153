/*
 * Connects data binding layout attributes to view behaviour: focus, link clicks, list contents,
 * top margin, marked text, vector icons, switch and input-layout error styling, a spinning end
 * icon, radio text colour and input filters. Each adapter is marked @JvmStatic so generated
 * binding code can call it directly on the object, and the adapters share no state. Marked text
 * and margins go through the public helpers createMarkedText and applyMargins. The IconButton
 * loading adapter reuses setRotateIcon, which gets its spinner from createSpinnerDrawable.
 */
package de.talvovio.fraenk.shared.utils.databinding

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.DefensiveURLSpan
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.fraenk.shared.widgets.IconButton
import de.talvovio.fraenk.shared.widgets.MarkedSpan
import logging.Logger
import utils.KeyboardUtils
import ui.ProposalList
import validation.CouponValidationState

/**
 * Set up several data binding adapters
 */
object DataBindingAdapters {

    /**
     * @param focusRequested to request the focus on this view
     */
    @BindingAdapter(value = ["focusRequested"], requireAll = false)
    @JvmStatic
    fun setFocusRequested(view: View, focusRequested: Boolean?) {
        // Null and false both do nothing, so binding false never takes focus away from this view.
        if (focusRequested == true) {
            val activity = KeyboardUtils.findActivity(view)
            val parent = view.parent
            // Nothing happens unless the view is attached to a parent and KeyboardUtils finds an
            // Activity. The old focus is cleared first, and the view is enabled so requestFocus
            // can succeed.
            if (parent != null && activity != null) {
                activity.currentFocus?.clearFocus()
                view.isEnabled = true
                view.requestFocus()
                parent.requestChildFocus(view, view)
            }
        }
    }

    /**
     * @param linkClickedCallback will be notified if a link in the text was clicked
     */
    @BindingAdapter(value = ["linkClickedCallback"], requireAll = true)
    @JvmStatic
    fun setLinkClickListener(view: TextView, linkClickedCallback: LinkClickListener) {
        // Plain String text is not Spanned, so no listener is wired. Spans are read from the
        // current text, which means text set later loses the listeners.
        val spans = view.text as? Spanned
        if (spans != null) {
            // Every DefensiveURLSpan in the whole text forwards to the same callback, and the
            // callback is not told which link was clicked.
            spans.getSpans(0, spans.length, DefensiveURLSpan::class.java).forEach { urlSpan ->
                urlSpan.clickListener = {
                    linkClickedCallback.linkClicked()
                }
            }
        }
    }

    /**
     * @param items for setting up a list
     * @param layout the layout to be inflated per item
     * @param clickListener will be notified if a item was clicked
     */
    @BindingAdapter(value = ["items", "layout", "clickListener"], requireAll = false)
    @JvmStatic
    fun <T> setRecyclerItems(
        recyclerView: RecyclerView,
        items: List<T>?,
        @LayoutRes layout: Int,
        clickListener: ProposalList.ProposalClickListener?
    ) {
        // A null list is bound as an empty list.
        val listItems = items ?: emptyList()
        val adapter = recyclerView.adapter
        // An existing ProposalList adapter is reused and only its items change. Its layout and
        // listener stay as first set, so new layout or clickListener values only take effect when
        // no such adapter exists yet.
        if (adapter is ProposalList<*>) {
            (adapter as ProposalList<T>).apply {
                this.items = listItems
                refresh()
            }
        } else {
            (ProposalList<T>(layout)).apply {
                this.items = listItems
                refresh()
                // A null clickListener leaves the new adapter's listener unset.
                clickListener?.let { this.listener = it }
            }.also {
                recyclerView.adapter = it
            }
        }
    }

    /**
     * @param topInDp new top margin in dp
     */
    @BindingAdapter("layout_margin_top")
    @JvmStatic
    fun setMargin(view: View, topInDp: Float) {
        // Only the top margin changes, and the other three are copied from the current params. The
        // value is truncated by toInt and is not converted from dp here, so 8.7 becomes 8.
        applyMargins(
            view,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            topInDp.toInt(),
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
    }

    /**
     * @param text for a marked region
     */
    @BindingAdapter("markedText")
    @JvmStatic
    fun setMarkedText(view: TextView, text: CharSequence?) {
        view.text = createMarkedText(view, text)
    }

    /**
     * @param resId for setting a vector icon
     */
    @BindingAdapter("vectorIcon")
    @JvmStatic
    fun setImageResId(view: ImageView, @DrawableRes resId: Int) {
        // Resource id 0 means no resource, so the current image is kept rather than cleared.
        when (resId) {
            0 -> return
            else -> view.setImageDrawable(ContextCompat.getDrawable(view.context, resId))
        }
    }

    /**
     * @param error non-null will set the error state of this switch
     */
    @BindingAdapter("error")
    @JvmStatic
    fun setSwitchState(view: SwitchCompat, error: CouponValidationState<*>?) {
        // A null state restores the normal track and tints the thumb primary when checked and
        // switch_thumb otherwise.
        if (error == null) {
            view.trackDrawable = ContextCompat.getDrawable(view.context, R.drawable.switch_track)
            DrawableCompat.setTintList(
                view.thumbDrawable,
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(view.context, R.color.primary),
                        ContextCompat.getColor(view.context, R.color.switch_thumb)
                    )
                )
            )
        } else {
            // Any non-null state gets the error track, whether or not isError is set. The single
            // empty state set matches every state, so the thumb is error_color whether checked or
            // not.
            view.trackDrawable = ContextCompat.getDrawable(view.context, R.drawable.switch_track_error)
            DrawableCompat.setTintList(
                view.thumbDrawable,
                ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(
                        ContextCompat.getColor(view.context, R.color.error_color)
                    )
                )
            )

            // A message is shown only when isError is set, and its text is the state's value via
            // toString.
            if (error.isError) {
                view.showMessageWithDefaults(error.value.toString())
            }
        }
    }

    /**
     * @param error non-null will set the error state of this layout
     */
    @BindingAdapter("error_text_input")
    @JvmStatic
    fun setInputLayoutState(view: TextInputLayout, error: CouponValidationState<*>?) {
        // A null state restores a plain background colour, which replaces the error drawable set
        // below.
        if (error == null) {
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.text_input_layout_background))
        } else {
            view.background =
                ContextCompat.getDrawable(view.context, R.drawable.text_input_layout_error_background)

            // As with the switch, the error background appears for any non-null state, but the
            // message appears only when isError is set.
            if (error.isError) {
                view.showMessageWithDefaults(error.value.toString())
            }
        }
    }

    /**
     * Will iterative roll the icon if [rotate] is true. It will use the icon at index 2
     * (the end position) of the [TextView.getCompoundDrawables]
     */
    @BindingAdapter("rotate_icon")
    @JvmStatic
    fun setRotateIcon(view: TextView, rotate: Boolean) {
        // Compound drawables come in start, top, end, bottom order, so index 2 is the end icon.
        val compoundDrawables = view.compoundDrawables
        // A RotateDrawable already at the end is treated as the running spinner, so repeated true
        // bindings do not replace it.
        val isSpinning = compoundDrawables[2] is RotateDrawable
        if (rotate && !isSpinning) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1],
                createSpinnerDrawable(view), compoundDrawables[3]
            )
            compoundDrawables[2] = createSpinnerDrawable(view)

        } else if (!rotate && isSpinning) {
            // The end slot is set to null, so any icon that was there before the spinner is not
            // restored.
            view.setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                null,
                compoundDrawables[3]
            )
        }
    }

    /**
     * Set the text to be invisible or visible depending on [loading]
     */
    @BindingAdapter("rotate_icon")
    @JvmStatic
    fun setLoading(view: IconButton, loading: Boolean) {
        // The text is hidden while loading and shown again when loading ends.
        view.setHiddenTextVisible(!loading)
        setRotateIcon(view, loading)
    }

    /**
     * Set the text color for each radio button inside this radio group.
     */
    @BindingAdapter("radio_text_color")
    @JvmStatic
    fun setRadioTextColor(radioGroup: RadioGroup, @ColorRes colorId: Int) {
        // Only direct RadioButton children are recoloured, and nested buttons are skipped.
        radioGroup.children.forEach {
            if (it is RadioButton) {
                it.setTextColor(ContextCompat.getColor(radioGroup.context, colorId))
            }
        }
    }

    interface LinkClickListener {
        fun linkClicked()
    }

    /**
     * The drawable's level is animated from 0 to 10000 over one second and repeats indefinitely.
     * The !! throws if the resource cannot be loaded.
     */
    private fun createSpinnerDrawable(view: TextView): Drawable {
        val drawable =
            ResourcesCompat.getDrawable(
                view.context.resources,
                R.drawable.animated_spinner,
                view.context.theme
            )!!
        val rotationAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
        rotationAnimator.duration = 1000
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.start()
        return drawable
    }

    fun createMarkedText(
        view: TextView,
        text: CharSequence?
    ): Spannable {
        // Masking keeps only the horizontal relative bits. Gravity CENTER masks to
        // CENTER_HORIZONTAL and gives CENTER. Absolute RIGHT masks to a value other than END, so
        // it falls through to START.
        val alignment = when (view.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> MarkedSpan.Alignment.CENTER
            Gravity.END -> MarkedSpan.Alignment.END
            else -> MarkedSpan.Alignment.START
        }
        // A null argument reuses the view's current text. The span always covers the full length,
        // so empty text gets a zero-length span.
        return SpannableString(text ?: view.text).apply {
            setSpan(
                MarkedSpan(ContextCompat.getColor(view.context, R.color.marked_text), alignment),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * All four values are applied as given, with no unit conversion.
     */
    fun applyMargins(
        view: View,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
    ) {
        when (val layoutParams = view.layoutParams) {
            is ViewGroup.MarginLayoutParams -> {
                layoutParams.setMargins(
                    leftMargin,
                    topMargin,
                    rightMargin,
                    bottomMargin
                )
                // A layout pass is requested so the new margins take effect.
                view.requestLayout()
            }
            else -> {
                // Without MarginLayoutParams no margin changes, and only a warning is logged.
                Logger.warn("Could not set margins programmatically on view, because it has no MarginLayoutParams")
            }
        }
    }

    @BindingAdapter("markedText_reapply")
    @JvmStatic
    fun refreshMarkedText(view: TextView) {
        // The view's current text is wrapped again in a fresh marked span with the alignment read
        // from its current gravity.
        setMarkedText(view, view.text)
    }

    @BindingAdapter("filters")
    @JvmStatic
    fun setInputFilters(editText: EditText, filter: Array<InputFilter>) {
        // The given array replaces all existing filters on the field, including any set in XML.
        editText.filters = filter
    }
}

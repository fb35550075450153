/*
 * A vertical list that inflates one check-mark row per text entry, each row showing its text
 * beside the same icon. The constructor reads the items, icon, icon size, icon tint and text color
 * from XML attributes, and addEntry applies those stored values as it builds each row. setItems
 * replaces all rows using whatever values the properties hold at the moment it is called.
 */
package de.talvovio.fraenk.shared.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.talvovio.fraenk.R
import graphics.DrawableUtils

class CheckMarkListView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    /**
     * -1 marks this field as unset, as it does for iconSize and textColor, and addEntry skips that
     * styling step when it finds -1.
     */
    var iconTint: Int = -1

    var icon: Drawable? = null

    var iconSize: Float = -1f

    var textColor: Int = -1

    init {
        orientation = VERTICAL
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.empty_divider)
        showDividers = SHOW_DIVIDER_MIDDLE

        context.theme.obtainStyledAttributes(attr, R.styleable.CheckMarkListView, 0, 0).apply {
            try {
                val values = getTextArray(R.styleable.CheckMarkListView_items)

                val iconResourceId: Int =
                    getResourceId(R.styleable.CheckMarkListView_iconSrc, -1)

                icon = if (iconResourceId != -1) {
                    with(DrawableUtils) { context.getDrawableByResourceId(iconResourceId) }
                } else {
                    null
                }

                iconSize = getDimension(R.styleable.CheckMarkListView_iconSrcSize, -1F)

                iconTint = getColor(R.styleable.CheckMarkListView_iconTint, -1)

                textColor = getColor(R.styleable.CheckMarkListView_textColor, -1)

                // Rows are added only after the icon, size, tint and color are read, because
                // addEntry reads those fields.
                values?.forEach { addEntry(it) }
            } finally {
                recycle()
            }
        }
    }

    private fun addEntry(str: CharSequence) {
        val view = inflate(context, R.layout.check_mark_list_item, null)

        val text = view.findViewById<TextView>(R.id.check_mark_list_item_content)!!
        val icon = view.findViewById<ImageView>(R.id.check_mark_list_item_icon)!!

        text.text = str

        if (textColor != -1) {
            text.setTextColor(textColor)
        }

        // Every row receives this one icon object, so the tint is applied to the same drawable for
        // each entry.
        this.icon?.let {

            if (iconTint != -1) {
                with(DrawableUtils) { it.colorize(iconTint) }
            }

            icon.setImageDrawable(it)
        }

        if (iconSize != -1F) {
            icon.layoutParams.height = iconSize.toInt()
            icon.layoutParams.width = iconSize.toInt()
        }

        addView(view)
    }

    /**
     * Existing rows are cleared first, so repeated calls don't stack entries, and an empty list
     * leaves the view empty.
     */
    fun setItems(entries: List<String>) {
        removeAllViews()
        entries.forEach { addEntry(it) }
    }
}

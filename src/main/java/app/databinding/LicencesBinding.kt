/*
 * Binds a licences screen whose subtitle shows a localized HTML text with the description
 * inserted, and refreshes marked text on the title view. Two dirty bits are kept: 0x1 is set by
 * setDescription, and 0x2 is set at construction and by invalidateAll. executeBindings takes and
 * clears both bits under a lock. No field is observed, so updates arrive only through
 * setDescription or invalidateAll.
 */
package app.databinding

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters
import spannable.HtmlSpanParser
import spannable.SpannableFactory
import adapters.TextBindingAdapter
import java.util.Locale

class LicencesBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    views: Array<Any?>,
) : TitleSubtitleBinding(
    component,
    root,
    views[2] as TextView,
    views[1] as TextView,
) {

    /**
     * Four slots are allocated: indexes 0 to 2 hold the bound views and 3 holds the licenses view
     * listed in VIEWS.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, VIEWS))

    companion object {
        val VIEWS: SparseIntArray = SparseIntArray().apply {
            put(R.id.licenses, 3)
        }
    }
    var mDirtyFlags: Long = -1L

    init {
        this.subtitleView.setTag(null)
        this.titleView.setTag(null)
        (views[0] as NestedScrollView).setTag(null)

        root.setTag(R.id.dataBinding, this)
        synchronized(this) {
            // Bit 0x2 makes the first pass build the subtitle text and refresh the title.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun setDescription(description: String?) {
        mText = description
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(1)
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, fieldObject: Any?, fieldId: Int): Boolean {
        // No observable field is registered, so a field change never marks this binding dirty.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }

        val description = mText
        var licencesText: SpannableStringBuilder? = null
        // Mask 0x3 rebuilds the subtitle on the first pass, after invalidateAll, and on each new
        // description.
        val descriptionDirty = 0x3L and dirtyFlags
        if (descriptionDirty != 0L) {
            val context = root.context
            // string arguments are HTML-escaped before they are put into the HTML formatted text
            val formatArgs = ArrayList<Any?>(1)
            for (arg in arrayOf<Any?>(description)) {
                // For example, a description of a<b becomes a&lt;b, so it is shown literally
                // instead of being parsed as markup.
                formatArgs.add(if (arg is String) TextUtils.htmlEncode(arg) else arg)
            }
            val format = context.getString(R.string.licences_text)
            val formatted = String.format(Locale.getDefault(), format, *formatArgs.toTypedArray())
            // The formatted HTML is parsed into spans and turned into a builder that the text
            // adapter sets on the subtitle.
            licencesText = SpannableFactory.toBuilder(HtmlSpanParser.parse(formatted, context))
        }

        if (descriptionDirty != 0L) {
            TextBindingAdapter.setText(this.subtitleView, licencesText)
        }

        if ((0x2L and dirtyFlags) != 0L) {
            // Title marked text is refreshed only on the first pass or after invalidateAll, not
            // when the description changes.
            DataBindingAdapters.refreshMarkedText(this.titleView)
        }
    }
}

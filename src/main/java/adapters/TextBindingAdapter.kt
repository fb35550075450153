package adapters

import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Text binding adapters of the generated bindings, on [TextViewBindingAdapter].
 */
object TextBindingAdapter {

    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)

    @JvmStatic
    fun getText(view: TextView): String = TextViewBindingAdapter.getTextString(view)

    @JvmStatic
    fun getTextString(view: TextView): String = TextViewBindingAdapter.getTextString(view)

    /** Notifies [textAttrChanged] after each change of the text (two-way binding). */
    @JvmStatic
    fun setTextWatcher(view: TextView, textAttrChanged: InverseBindingListener?) =
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, textAttrChanged)

    @JvmStatic
    fun bindTextWatcher(view: TextView, textAttrChanged: InverseBindingListener?) =
        setTextWatcher(view, textAttrChanged)
}

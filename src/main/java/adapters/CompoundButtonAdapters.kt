package adapters

import android.widget.CompoundButton
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.CompoundButtonBindingAdapter

/**
 * Checked-state binding adapters of the generated bindings, on [CompoundButtonBindingAdapter].
 */
object CompoundButtonAdapters {

    @JvmStatic
    fun setChecked(view: CompoundButton, checked: Boolean) = CompoundButtonBindingAdapter.setChecked(view, checked)

    /** Notifies [checkedAttrChanged] after each change of the checked state (two-way binding). */
    @JvmStatic
    fun setCheckedListener(view: CompoundButton, checkedAttrChanged: InverseBindingListener?) =
        CompoundButtonBindingAdapter.setListeners(view, null, checkedAttrChanged)

    @JvmStatic
    fun setListeners(view: CompoundButton, checkedAttrChanged: InverseBindingListener?) =
        setCheckedListener(view, checkedAttrChanged)
}

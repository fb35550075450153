package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** The binding of activity_main: it binds no variable (MainActivity sets the layout as content view). */
class ActivityMainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    override fun executeBindings() = Unit
    override fun hasPendingBindings() = false
    override fun invalidateAll() = Unit
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
}

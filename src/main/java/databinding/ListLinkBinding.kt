/*
 * Binds one DocumentLink to a list row: setVariable stores the link and requests a rebind, and
 * executeBindings shows its title and attaches a listener that runs the link's action with the
 * tapped view.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import de.talvovio.fraenk.R
import links.DocumentLink

/** Binding of `list_link`: shows a [DocumentLink]'s title, a tap runs its action. */
class ListLinkBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    /**
     * mapBindings collects two views of the layout; index 1 is the title.
     */
    private val title = mapBindings(component, root, 2, null, null)[1] as TextView
    private var item: DocumentLink? = null
    private var dirty = true

    init {
        root.setTag(R.id.dataBinding, this)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        item = variable as? DocumentLink
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        // With no item the row keeps its previous title and listener.
        val link = item ?: return
        title.setText(link.title)
        title.setOnClickListener { link.action(it) }
    }

    override fun hasPendingBindings() = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}

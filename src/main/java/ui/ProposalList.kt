/*
 * A RecyclerView adapter that inflates one layout per item through data binding, binds the item
 * and forwards item clicks to the listener. Assigning items does not notify the view, so callers
 * must call refresh afterwards.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items, each shown in [layout] through its data binding; a click on an item goes to [listener].
 */
class ProposalList<T>(@LayoutRes private val layout: Int) : RecyclerView.Adapter<ProposalList.Holder>() {

    var items: List<T> = emptyList()
    var listener: ProposalClickListener? = null

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.setVariable(0, item)
        // Runs the bindings at once, so a recycled row shows its new item before it is laid out.
        holder.binding.executePendingBindings()
        // The position is captured at this bind, and the listener gets it together with the item.
        holder.binding.root.setOnClickListener { view -> listener?.onProposalClick(view, position, item) }
    }

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /** Told which item was clicked. */
    interface ProposalClickListener {
        fun onProposalClick(view: View?, position: Int, item: Any?)
    }
}

/*
 * Binds a dashboard layout to a DashboardViewModel, pushing the view model's LiveData values into
 * text views, a text switcher, a progress bar, a swipe-refresh layout and a recycler list. All
 * methods share one Long of dirty bits. Setters, field-change callbacks, init and invalidateAll
 * set bits under a lock and call requestRebind, and executeBindings later takes and clears them.
 * Each LiveData is registered under a local id from 0 to 9, and a change to it sets the matching
 * bit. A pass then recomputes and rewrites only the views tied to that value, while the view model
 * and initial-binding bits force every view.
 */
package app.databinding

import android.text.Spannable
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dashboard.DashboardViewModel
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters
import spannable.SpannableFactory
import listeners.NoOpClickListener
import adapters.ViewBindingAdapters
import adapters.TextBindingAdapter

/**
 * The views array is filled by mapBindings in the secondary constructor, and each index handed to
 * the superclass must match the slot its layout view lands in; reordering the casts swaps views or
 * fails with a ClassCastException.
 */
class DashboardBinding2 private constructor(component: DataBindingComponent?, root: View, views: Array<Any?>) : DashboardBinding(component, root,
        views[8] as TextView,
        views[7] as TextView,
        views[0] as SwipeRefreshLayout, // swipe refresh
        views[2] as TextView,
        views[1] as TextSwitcher, // mastertitle
        views[4] as TextView,
        views[6] as TextView, // data consumption remaining
        views[3] as TextView,
        views[5] as ProgressBar, // progress
        views[9] as RecyclerView, // selectionlist
        views[13] as TabLayout
) {

    /**
     * Fourteen slots are allocated: indexes 0 to 9 hold the bound views and 10 to 13 hold the
     * plain views listed in VIEWS.
     */
    constructor(component: DataBindingComponent?, root: View) :
            this(component, root, ViewDataBinding.mapBindings(component, root, 14, null, VIEWS))

    companion object
    {
        // Maps layout ids of views that have no binding expression to their slots in the views
        // array; of these only the tab layout at slot 13 is passed to the superclass.
        val VIEWS = SparseIntArray().apply {
            put(R.id.dashboard_fragment, 10)
            put(R.id.dashboard_title, 11)
            put(R.id.dashboard_spacer, 12)
            put(R.id.navigation_view_tabs, 13)
        }
    }

    // bits 0..9: observed view model fields, 0x400: view model, 0x800: initial binding
    var dirtyFlags: Long = -1L

    /**
     * Setting bit 0x400 makes the next pass re-read every LiveData of the new view model and
     * re-register each observer, because every mask in executeBindings includes 0x400.
     */
    override fun setViewModel(viewModel: DashboardViewModel?)
    {
        this.viewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 0x400L }
        notifyPropertyChanged(9)
        requestRebind()
    }


    init
    {
        // Clears the tags the layout views carried so that mapBindings could locate them.
        titleText.setTag(null)
        subtitleText.setTag(null)
        refreshLayout.setTag(null)
        balanceText.setTag(null)
        balanceSwitcher.setTag(null)
        dueText.setTag(null)
        usageText.setTag(null)
        summaryText.setTag(null)
        progressBar.setTag(null)
        itemsList.setTag(null)

        // Associates this binding with its root view so it can be looked up from that view.
        root.setTag(R.id.dataBinding, this)
        // Replaces the all-ones start value with just the initial-binding bit 0x800, which every
        // mask in executeBindings contains, so the first pass writes every view and installs the
        // click listener.
        synchronized(this) { dirtyFlags = 0x800L }

        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, fieldObject: Any?, fieldId: Int): Boolean
    {
        // Local ids 0 to 9 are the ids passed to updateLiveDataRegistration in executeBindings,
        // and id n maps to bit 1 shl n. For example, id 4 (userName) maps to 0x10, so a new user
        // name leads the next pass to rebuild only the switcher title. Unknown ids return false.
        val flag = when (localFieldId)
        {
            0 -> 0x1L
            1 -> 0x2L
            2 -> 0x4L
            3 -> 0x8L
            4 -> 0x10L
            5 -> 0x20L
            6 -> 0x40L
            7 -> 0x80L
            8 -> 0x100L
            9 -> 0x200L
            else -> return false
        }
        // Only a change reported with field id 0 marks the binding dirty; any other id leaves the
        // flags untouched and returns false.
        if (fieldId != 0) return false
        synchronized(this) { dirtyFlags = dirtyFlags or flag }
        return true
    }

    override fun executeBindings()
    {
        var flags: Long
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val viewModel = this.viewModel

        // Each mask is 0xc00 plus one field bit, so the value is re-read and its observer
        // re-registered on the initial pass, on a new view model, or when that field changes. When
        // the bit is clear the local stays null or false, and the matching write below is skipped
        // by the same mask, so the views keep their old values.
        val dataConsumptionHint = if ((flags and 0xc01L) != 0L) {
            val hintData = viewModel?.dataConsumptionHint
            updateLiveDataRegistration(0, hintData)
            hintData?.value
        } else null
        val hasDataConsumptionHint = dataConsumptionHint != null

        val subTitle = if ((flags and 0xc02L) != 0L) {
            val subTitleData = viewModel?.subTitle
            updateLiveDataRegistration(1, subTitleData)
            subTitleData?.value
        } else null
        val hasSubTitle = subTitle != null

        val navigationItems = if ((flags and 0xc04L) != 0L) {
            val itemsData = viewModel?.navigationItems
            updateLiveDataRegistration(2, itemsData)
            itemsData?.value
        } else null

        var remainingVolumeText: Spannable? = null
        if ((flags and 0xc08L) != 0L) {
            val percentData = viewModel?.remainingVolumePercentString
            updateLiveDataRegistration(3, percentData)
            remainingVolumeText = SpannableFactory.create(root.context,
                    R.string.dashboard_data_consumption_remaining_volume_percent, percentData?.value)
        }

        var masterTitle: Spannable? = null
        if ((flags and 0xc10L) != 0L) {
            val userNameData = viewModel?.userName
            updateLiveDataRegistration(4, userNameData)
            masterTitle = SpannableFactory.create(root.context, R.string.dashboard_title, userNameData?.value)
        }

        // refreshAction is not registered as an observed field, so it is read only on the initial
        // pass or after a new view model, and a replacement on the same view model reaches the
        // refresh layout only through invalidateAll or setViewModel.
        val viewModelRefreshAction = if ((flags and 0xc00L) != 0L) viewModel?.refreshAction else null

        var subTitleEnabled = false
        if ((flags and 0xc20L) != 0L) {
            val enabledData = viewModel?.subTitleEnabled
            updateLiveDataRegistration(5, enabledData)
            // safeUnbox turns a null value into false, so an unset LiveData leaves the balance
            // text disabled.
            subTitleEnabled = ViewDataBinding.safeUnbox(enabledData?.value)
        }

        var dataConsumptionViewEnabled = false
        if ((flags and 0xc40L) != 0L) {
            val enabledData = viewModel?.dataConsumptionViewEnabled
            updateLiveDataRegistration(6, enabledData)
            dataConsumptionViewEnabled = ViewDataBinding.safeUnbox(enabledData?.value)
        }

        var initialVolumeText: Spannable? = null
        var dataPassVolume: String? = null
        if ((flags and 0xc80L) != 0L) {
            val dataPassData = viewModel?.currentDataPass
            updateLiveDataRegistration(7, dataPassData)
            val dataPass: DataPass? = dataPassData?.value
            dataPassVolume = dataPass?.formatUsedVolume()
            initialVolumeText = SpannableFactory.create(root.context,
                    R.string.dashboard_data_consumption_of_initial_volume, dataPass?.initialVolume)
        }

        var summaryVisible = false
        // Mask 0xd00 is 0xc00 plus bit 0x100 of field 8; it both reads hasVolumeData and later
        // shows or hides the due and summary texts.
        if ((flags and 0xd00L) != 0L) {
            val visibleData = viewModel?.hasVolumeData
            updateLiveDataRegistration(8, visibleData)
            summaryVisible = ViewDataBinding.safeUnbox(visibleData?.value)
        }

        var isLoading = false
        // Mask 0xe00 adds bit 0x200 of field 9, so only loading changes, a new view model or a
        // full rebind toggle the refresh spinner.
        if ((flags and 0xe00L) != 0L) {
            val loadingData = viewModel?.isLoading
            updateLiveDataRegistration(9, loadingData)
            isLoading = ViewDataBinding.safeUnbox(loadingData?.value)
        }

        // The listener is installed only when bit 0x800 is set, which happens at construction and
        // on every invalidateAll.
        if ((flags and 0x800L) != 0L) {
            titleText.setOnClickListener(NoOpClickListener())
        }
        // A single value, dataConsumptionViewEnabled, enables or disables six views together.
        if ((flags and 0xc40L) != 0L) {
            titleText.setEnabled(dataConsumptionViewEnabled)
            subtitleText.setEnabled(dataConsumptionViewEnabled)
            dueText.setEnabled(dataConsumptionViewEnabled)
            usageText.setEnabled(dataConsumptionViewEnabled)
            summaryText.setEnabled(dataConsumptionViewEnabled)
            progressBar.setEnabled(dataConsumptionViewEnabled)
        }
        if ((flags and 0xc01L) != 0L) {
            TextBindingAdapter.setText(this.subtitleText, dataConsumptionHint)
            ViewBindingAdapters.setVisible(hasDataConsumptionHint, this.subtitleText)
        }
        if ((flags and 0xc00L) != 0L) {
            this.refreshLayout.setOnRefreshListener(viewModelRefreshAction)
        }
        if ((flags and 0xe00L) != 0L) {
            this.refreshLayout.setRefreshing(isLoading)
        }
        if ((flags and 0xc20L) != 0L) {
            balanceText.setEnabled(subTitleEnabled)
        }
        if ((flags and 0xc02L) != 0L) {
            TextBindingAdapter.setText(this.balanceText, subTitle)
            ViewBindingAdapters.setVisible(hasSubTitle, this.balanceText)
        }
        if ((flags and 0xc10L) != 0L) {
            // Requires the switcher's first child to be a TextView. The marked text is built for
            // that view, and setCurrentText shows it without a switch animation.
            val titleMasterTextView = balanceSwitcher.getChildAt(0) as TextView
            balanceSwitcher.setCurrentText(DataBindingAdapters.createMarkedText(titleMasterTextView, masterTitle))
        }
        if ((flags and 0xc80L) != 0L) {
            TextBindingAdapter.setText(this.dueText, initialVolumeText)
            TextBindingAdapter.setText(this.summaryText, dataPassVolume)
        }
        if ((flags and 0xd00L) != 0L) {
            ViewBindingAdapters.setVisible(summaryVisible, this.dueText)
            ViewBindingAdapters.setVisible(summaryVisible, this.summaryText)
        }
        if ((flags and 0xc08L) != 0L) {
            TextBindingAdapter.setText(this.usageText, remainingVolumeText)
        }
        if ((flags and 0xc04L) != 0L) {
            // Rebinds the recycler with the navigation_item layout whenever the list LiveData or
            // the view model changes.
            DataBindingAdapters.setRecyclerItems(this.itemsList, navigationItems, R.layout.navigation_item, null)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean
    {
        // No variable id is accepted here; the view model is supplied only through setViewModel.
        return false
    }

    override fun hasPendingBindings(): Boolean
    {
        // Reports true while any bit is set, including after construction or invalidateAll until
        // executeBindings clears the flags.
        synchronized(this) { return dirtyFlags != 0L }
    }

    override fun invalidateAll()
    {
        // Resets the flags to the single initial bit instead of OR-ing it in; since 0x800 is in
        // every mask, this alone forces a full rebind.
        synchronized(this) { dirtyFlags = 0x800L }

        requestRebind()
    }
}

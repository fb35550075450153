package tabs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.atomic.AtomicBoolean

// The dashboard's navigation list pages between its start (tab 0) and its end (tab 1).
// [lock] is held while a tab scrolls the list, [tabsLock] while the list selects a tab.

/** Selects the tab of the page the list was scrolled to. */
class RecyclerScrollListener(
    private val lock: AtomicBoolean,
    private val tabsLock: AtomicBoolean,
    private val tabLayout: TabLayout,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) lock.set(false)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (lock.get()) return
        val position = if (recyclerView.canScrollHorizontally(1)) 0 else 1
        if (tabLayout.selectedTabPosition != position) {
            tabsLock.set(true)
            tabLayout.getTabAt(position)?.select()
            tabsLock.set(false)
        }
    }
}

/** Scrolls the list to the page of the selected tab. */
class TabSelectedListener(
    private val lock: AtomicBoolean,
    private val tabsLock: AtomicBoolean,
    private val layoutManager: LinearLayoutManager,
    private val recyclerView: RecyclerView,
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tabsLock.get()) return
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count == 0) return
        lock.set(true)
        recyclerView.smoothScrollToPosition(if (tab.position == 0) 0 else count - 1)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** Shows the tabs only while the list has more than one page. */
class LayoutChangeListener(
    private val recyclerView: RecyclerView,
    private val tabLayout: TabLayout,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val pages = recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1)
        tabLayout.visibility = if (pages) View.VISIBLE else View.GONE
    }
}

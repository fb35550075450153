package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** A pull-to-refresh listener that runs [refresh] on the main thread. */
interface RefreshListener : SwipeRefreshLayout.OnRefreshListener {
    suspend fun refresh()

    override fun onRefresh() {
        MainScope().launch { refresh() }
    }
}

/*
 * Click handler for a view that records a "tap_to_mgm" tracking event through the dashboard view
 * model and then navigates from that view to the mgm fragment.
 */
package de.talvovio.fraenk.features.dashboard

import android.view.View
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.navigateWithOptions

class DashboardViewModelRefreshContractNavigationMgmClosure(private val viewModel: DashboardViewModel) : (View) -> Unit {
    override fun invoke(view: View) {
        viewModel.dashboardTracking.tracker.trackEvent("tap_to_mgm")
        view.navigateWithOptions(R.id.mgmFragment)
    }
}

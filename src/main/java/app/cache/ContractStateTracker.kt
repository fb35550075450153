/*
 * Records the given contract status as the contract_state user property in Firebase Analytics,
 * using the status's tracking value.
 */
package app.cache

import analytics.AnalyticsParam
import de.talvovio.fraenk.features.contracts.Status
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject

class ContractStateTracker @Inject constructor(private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker) {
    fun trackContractState(state: Status) {
        firebaseAnalyticsTracker.setUserProperties(AnalyticsParam("contract_state") to state.trackingValue)
    }
}

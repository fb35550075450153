package selection

import de.talvovio.fraenk.features.contracts.mars.Contract

/** The contract the pending-contract screen shows: the first one that is ordered (0) or porting its number (11). */
fun List<Contract>.selectContract(): Contract? = firstOrNull { it.state.code in listOf(0, 11) }

/** A contract that can be used on the dashboard: active (1), termination (7) or cancellation (12) requested. */
fun List<Contract>.selectDashboardRedirect(): Contract? = firstOrNull { it.state.code in listOf(1, 7, 12) }

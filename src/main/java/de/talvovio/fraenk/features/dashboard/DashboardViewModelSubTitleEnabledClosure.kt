package de.talvovio.fraenk.features.dashboard

import de.talvovio.fraenk.features.dataconsumption.DataConsumptionError
import dataconsumption.DataConsumptionState

/**
 * The subtitle is enabled when consumption data is present and not in an offline or generic error state.
 */
object DashboardViewModelSubTitleEnabledClosure : (DataConsumptionState?) -> Boolean {
    override fun invoke(consumptionState: DataConsumptionState?): Boolean {
        // A null state gives false; NONE, NO_CONTRACT_SELECTED and LOGGED_OUT still count as
        // enabled.
        return consumptionState?.run {
            error != DataConsumptionError.DEVICE_IS_OFFLINE && error != DataConsumptionError.GENERIC_ERROR
        } ?: false
    }
}

package dataconsumption

import de.talvovio.fraenk.features.dataconsumption.DataConsumptionError
import de.talvovio.fraenk.features.dataconsumption.mars.DataConsumption
import java.time.LocalDateTime

/** The data consumption shown on the dashboard and in the widget, or why there is none. */
data class DataConsumptionState(
    val dataConsumption: DataConsumption?,
    val error: DataConsumptionError,
    val lastUpdate: LocalDateTime?,
)

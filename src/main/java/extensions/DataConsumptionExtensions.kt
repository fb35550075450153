package extensions

import dataconsumption.DataConsumptionState
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass

/** The data pass shown for the consumption: the first one. */
fun DataConsumptionState?.dataPassOfConsumption(): DataPass? = this?.dataConsumption?.passes?.firstOrNull()

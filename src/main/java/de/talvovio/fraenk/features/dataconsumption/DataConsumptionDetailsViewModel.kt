package de.talvovio.fraenk.features.dataconsumption

import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import de.talvovio.injection.ViewModelInject
import extensions.dataPassOfConsumption
import java.time.format.DateTimeFormatter

/** The details of the current data pass: MSISDN, volume and the time of the last update. */
class DataConsumptionDetailsViewModel @ViewModelInject constructor(
    val dataConsumptionModel: DataConsumptionModel
) : ViewModel() {
    val msisdn = dataConsumptionModel.consumption.map { it?.dataConsumption?.customer?.msisdn }
    val dataPass = dataConsumptionModel.consumption.map { it.dataPassOfConsumption() }
    val lastUpdate = dataConsumptionModel.consumption.map {
        it?.lastUpdate?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm"))
    }
}

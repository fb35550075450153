package de.talvovio.fraenk.features.contractdetails

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.ContractDetailsTracking
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import extensions.formatPrice
import kotlinx.coroutines.launch
import observables.ObservableEvent
import observables.ObservableValue
import tracking.ContractTerminationTracker
import tracking.GlobalTracking
import utils.DateFormatting
import utils.EsimNavigator

class ContractDetailsViewModel @ViewModelInject constructor(
    val externalUrls: EsimNavigator,
    val customerModel: CustomerModel,
    val contractsModel: ContractsModel,

    val adjustTracker: AdjustTracker,
    val contractTerminationTracker: ContractTerminationTracker,
    val resources: Resources,
    val contractDetailsTracking: ContractDetailsTracking,
    val globalTracking : GlobalTracking
) : ViewModel() {

    val loading = ObservableEvent<Boolean>()
    val contract = ObservableValue<Contract?>(null)
    val customerName = ObservableValue("")
    val loadFailed = ObservableEvent<Boolean>()

    var contingents = contract.map { it?.contingents?.joinToString("\n") { contingent -> resources.getString(contingent.type.stringRes, contingent.description) } }
    val recurringPrice = contract.map { it?.let { resources.getString(R.string.contract_details_tariff_price, it.recurringPrice?.let { price -> formatPrice(price.amount) }, it.recurringPrice?.unit) } }
    val contractStartDate = contract.map { DateFormatting.format(it?.startDate) }
    val contractEndDate = contract.map { DateFormatting.format(it?.endDate) }

    fun loadData() {
        viewModelScope.launch {
            try {
                customerName.setValue(customerModel.currentCustomer()?.name ?: "")
                contract.setValue(contractsModel.contract())
            } catch (e: Exception) {
                loadFailed.setValue(true)
            }
        }
    }
}

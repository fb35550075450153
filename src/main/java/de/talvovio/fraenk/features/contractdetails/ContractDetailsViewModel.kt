/*
 * Loads the current customer's number and contract and exposes them to the contract details
 * layout, together with values derived from them. loadData runs in viewModelScope and raises
 * loading around two fetches done one after the other. Any exception ends the attempt and sets
 * loadFailed, and loading is reset afterwards in either case. The mapped fields recompute from
 * contract and give null results while no contract is set.
 */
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
import formatting.formatPrice
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import observable.ObservableEvent
import observable.ObservableValue
import tracking.ContractTerminationTracker
import tracking.GlobalTracking
import formatting.DateFormatting
import navigation.EsimNavigator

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
    val customerNumber = ObservableValue("")
    val loadFailed = ObservableEvent<Boolean>()
    val showPinPuk = SingleLiveEvent<Boolean>()

    /**
     * Each contingent's label resource is formatted with its description, one line per contingent.
     * For example, two contingents give two lines joined by a newline. The result is null when
     * there is no contract or no contingents.
     */
    var contingents = contract.map { it?.contingents?.joinToString("\n") { contingent -> resources.getString(contingent.type.labelRes, contingent.description) } }
    /**
     * The price amount goes through formatPrice and the unit is passed as a second argument to the
     * tariff price string. The result is null only when there is no contract.
     */
    val recurringPrice = contract.map { it?.let { resources.getString(R.string.contract_details_tariff_price, it.recurringPrice?.let { price -> formatPrice(price.amount) }, it.recurringPrice?.unit) } }
    val startDate = contract.map { DateFormatting.format(it?.startDate) }
    val endDate = contract.map { DateFormatting.format(it?.endDate) }

    /** The contract's phone number as text (Java can't read the value class). */
    fun msisdn(contract: Contract) = contract.msisdn?.toString()

    fun loadData() {
        viewModelScope.launch {
            loading.setValue(true)
            try {
                // A missing customer gives an empty customer number. If this call throws, the
                // contract is not fetched.
                customerNumber.setValue(customerModel.getCustomerForCurrentUser()?.customerNumber ?: "")
                contract.setValue(contractsModel.getContract())
            } catch (e: Exception) {
                loadFailed.setValue(true)
            }
            // The catch swallows the exception, so this line runs after both success and failure
            // and the loading indicator always ends.
            loading.setValue(false)
        }
    }
}

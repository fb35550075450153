/*
 * Lets the user confirm an address, either a tapped proposal or the initially entered one via the
 * click listener. Both paths go through selectAddress. It records postcode and city as user
 * properties, logs which kind of address was chosen, then emits a Close event with that address on
 * events. Arguments are read once from the SavedStateHandle at construction.
 */
package app.addresscheck

import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.features.addresscheck.AddressType
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.injection.ViewModelInject
import analytics.AnalyticsParameter
import analytics.LocationParams
import analytics.PostCodeParams
import ui.ProposalList
import observable.CouponCodeObservable

class AddressCheckViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    val tracking: AddressCheckTracking
) : ViewModel(), ProposalList.ProposalClickListener, View.OnClickListener {

    val initialAddress = savedStateHandle.get<Address>("initialAddress")
    /**
     * Missing proposals give an empty list rather than null.
     */
    val proposals = savedStateHandle.get<Array<Address>>("addressProposals")?.toList() ?: listOf()
    val events = CouponCodeObservable<AddressCheckEvent>()

    override fun onProposalClick(view: View?, position: Int, item: Any?) {
        selectAddress(item as Address?)
    }

    /**
     * A null argument means the user kept their own input. If initialAddress is also null, nothing
     * is tracked or emitted.
     */
    fun selectAddress(address: Address?) {
        (address
            ?: initialAddress)
            ?.let { selectedAddress ->
                val type = when (address) {
                    null -> AddressType.USER_INPUT
                    else -> AddressType.PROPOSAL
                }

                tracking.tracker.setUserProperties(
                    PostCodeParams to selectedAddress.zip,
                    LocationParams to selectedAddress.city
                )
                tracking.tracker.logEvent(
                    ANALYTICS_EVENT_TAP_ADDRESS_PROPOSALS,
                    AnalyticsParameter("address_type") to type.value
                )

                events.setValue(Close(selectedAddress))
            }
    }

    override fun onClick(v: View) {
        // Null selects initialAddress and is tracked as USER_INPUT.
        selectAddress(null)
    }

    companion object {
        private const val ANALYTICS_EVENT_TAP_ADDRESS_PROPOSALS = "tap_address_proposal"
    }
}

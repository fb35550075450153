package app.addresscheck

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.features.addresscheck.AddressCheckFragment

// AddressCheckFragment's observer of the view model's events (kind 0): hands the chosen address to the asking screen as "selected_address".
class ObserverCallback(val fragment: AddressCheckFragment, val kind: Int) : Observer<AddressCheckEvent> {
    override fun onChanged(value: AddressCheckEvent) {
        if (value is Close) fragment.findNavController().apply {
            previousBackStackEntry?.savedStateHandle?.set("selected_address", value.address)
            popBackStack()
        }
    }
}

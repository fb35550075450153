/*
 * Shows an editable customer data form bound to EditCustomerDataViewModel and routes the outcome
 * of its saveResult. An AddressConflict opens the address check screen with the entered address
 * and its proposals, a SaveFailure shows its message, and any other result flags
 * "customer_data_changed" on the previous back stack entry and pops back. An address picked on
 * another screen arrives through this entry's saved state handle under "selected_address". It is
 * copied into the form fields, a coroutine is launched in the view model scope, and the key is
 * then cleared.
 */
package de.talvovio.fraenk.features.editCustomerData

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.databinding.EditCustomerDataBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.domain.Address
import kotlinx.coroutines.launch
import de.talvovio.fraenk.shared.utils.showMessage
import navigation.requireCurrentBackStackEntry
import saveresult.AddressConflict
import saveresult.SaveFailure

class EditCustomerDataFragment : BaseFragment() {

    private val viewModel: EditCustomerDataViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves attaching the root to the fragment manager.
        val binding: EditCustomerDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_edit_customer_data,
            container,
            false,
            null
        )

        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the observer to the view lifecycle removes it when the view is destroyed, so a
        // recreated view does not add a second observer.
        viewModel.saveResult.observe(viewLifecycleOwner) {
            when (it) {
                is AddressConflict -> findNavController().navigate(R.id.addressCheckFragment,
                    bundleOf("initialAddress" to it.address, "addressProposals" to it.matches.toTypedArray()))
                is SaveFailure -> view.showMessage(it.message)
                else -> findNavController().apply {
                    // If there is no previous entry, the flag is not set, but the screen still
                    // pops.
                    previousBackStackEntry?.savedStateHandle?.set("customer_data_changed", true)
                    popBackStack()
                }
            }
        }

        // Receive the address chosen on another screen via the saved state handle
        val savedStateHandle = findNavController().requireCurrentBackStackEntry().savedStateHandle
        savedStateHandle.getLiveData<Address>("selected_address")
            .observe(viewLifecycleOwner) { address: Address -> handleSelectedAddress(this, savedStateHandle, address) }
    }

    companion object {
        @JvmStatic
        fun handleSelectedAddress(fragment: EditCustomerDataFragment, savedStateHandle: SavedStateHandle, address: Address) {
                val viewModel = fragment.viewModel
                viewModel.street.setValue(address.street)
                viewModel.houseNumber.setValue(address.houseNumber)
                viewModel.zip.setValue(address.zip)
                viewModel.city.setValue(address.city)
                // isSaving is set to true before the launch, so the flag is already on while the
                // coroutine runs.
                viewModel.isSaving.value = true
                viewModel.viewModelScope
                    .launch(block = EditCustomerDataViewModelSaveChangesClosure(viewModel))
                    .invokeOnCompletion(EditCustomerDataViewModelSaveChangesClosure2(viewModel))
                // Removing the key stops a recreated view from getting the same address again,
                // which would copy it into the form and launch the coroutine a second time.
                savedStateHandle.remove<Address>("selected_address")
        }
    }
}

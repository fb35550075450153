/*
 * Shows the customer data screen. The view model is loaded in onCreate and bound to the inflated
 * layout. Its one-shot events are handled in onViewCreated, together with results that edit
 * screens leave in the current back-stack entry's saved state. Events and results are consumed
 * after handling, so they do not fire again when the view is recreated.
 */
package de.talvovio.fraenk.features.customerData

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.CustomerDataBinding
import app.navigation.CustomerDataFragmentDirections
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.customerData.CustomerDataViewModel.UiEvent
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showMessage
import navigation.requireCurrentBackStackEntry

/** "My data": name, address, e-mail, user name and payment data; leads to their editing and to the password change. */
class CustomerDataFragment : BaseFragment() {

    val viewModel: CustomerDataViewModel by viewModels()

    override val screenName: String = "customer_data"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not on every view recreation.
        CustomerDataViewModel.loadCustomerData(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<CustomerDataBinding>(inflater, R.layout.fragment_customer_data, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.emailText.setOnClickListener { findNavController().navigate(R.id.editEmailFragment) }
        // Tapping the user name leads to the password change.
        binding.usernameText.setOnClickListener { findNavController().navigate(R.id.changePasswordFragment) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiEvent.ShowEditCustomerData -> findNavController().navigate(
                    CustomerDataFragmentDirections.ActionCustomerDataFragmentToEditCustomerDataFragment(event.contactData)
                )
                UiEvent.CustomerLoadFailed, UiEvent.PayPalUpdateFailed -> view.showMessage(getString(R.string.error_dialog_message))
                UiEvent.Reload -> viewModel.loadCustomerData(true)
                // Returns before the reset below, since setting Dismissed again would call this
                // observer again without end.
                UiEvent.Dismissed -> return@observe
            }
            // A handled event is replaced so the LiveData does not redeliver it to the next view's
            // observer.
            viewModel.events.value = UiEvent.Dismissed
        }
        // Results are read from this fragment's own back-stack entry.
        val savedStateHandle = findNavController().requireCurrentBackStackEntry().savedStateHandle
        savedStateHandle.getLiveData<Boolean>("email_changed").observe(viewLifecycleOwner) { changed ->
            if (changed) {
                viewModel.loadCustomerData(true)
                // Removed after the reload, so the result is handled once.
                savedStateHandle.remove<Boolean>("email_changed")
            }
        }
        savedStateHandle.getLiveData<Boolean>("customer_data_changed").observe(viewLifecycleOwner, ObserverCallback(this, savedStateHandle, 0))
    }
}

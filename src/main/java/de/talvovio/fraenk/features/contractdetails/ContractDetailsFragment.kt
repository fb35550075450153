/*
 * Shows the contract details screen, binding its layout to a ContractDetailsViewModel owned by
 * this fragment and reading PIN/PUK results from a PinPukViewModel owned by the activity. onCreate
 * first drops a leftover PIN/PUK destination from the back stack. onCreateView wires the observers
 * for showPinPuk, loading and loadFailed, then starts loadData. A failed load shows an error with
 * a retry action that reloads and a cancel action that navigates up. showPinPuk waits for a single
 * PIN/PUK result, then either opens the PIN/PUK screen or offers a retry.
 */
package de.talvovio.fraenk.features.contractdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import app.databinding.AbstractContractDetailsBinding as FragmentContractDetailsBinding
import de.talvovio.fraenk.features.pinpuk.PinPukViewModel
import de.talvovio.fraenk.shared.BaseFragment
import navigation.navigateTo

class ContractDetailsFragment : BaseFragment() {

    val contractDetailsViewModel by viewModels<ContractDetailsViewModel>()
    /**
     * Scoped to the activity rather than this fragment, so other fragments in the same activity
     * get this same instance and its success value.
     */
    val pinPukViewModel by viewModels<PinPukViewModel>({ requireActivity() })

    override val screenName = "contract_details"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make sure there is no PinPukFragment left behind in the BackStack
        val navController = findNavController()
        val currentNavBackStackEntry = navController.currentBackStackEntry
        // The current entry is null when the back stack is empty, and only a PIN/PUK entry on top
        // is popped.
        if (currentNavBackStackEntry != null && currentNavBackStackEntry.destination.id == R.id.pinPukFragment) {
            navController.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding =
            DataBindingUtil.inflate<FragmentContractDetailsBinding>(inflater, R.layout.fragment_contract_details, container, false)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setPendingViewModel(contractDetailsViewModel)
        contractDetailsViewModel.showPinPuk.observe(viewLifecycleOwner, ContractDetailsObserver(this, 0))

        contractDetailsViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // This runs each time the view is created, so coming back to this screen reloads the data
        // as well as rebinding it.
        contractDetailsViewModel.loadData()

        contractDetailsViewModel.loadFailed.observe(viewLifecycleOwner) { failed ->
            if (failed) {
                showErrorMessage(
                    message = getString(R.string.error_load_failed),
                    actionName = getString(R.string.dialog_retry),
                    action = ContractDetailsFragmentShowRetryMessageClosure(this),
                    cancellationAction = ContractDetailsFragmentShowRetryMessageClosure2(this)
                )
            }
        }

        return binding.root
    }

    fun showPinPuk() {
        // The observer is tied to the view lifecycle, so it is dropped if the view is destroyed
        // before a result arrives.
        pinPukViewModel.success.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(success: Boolean?) {
                // Removing itself on the first value means each call reacts to exactly one result.
                // The retry below calls showPinPuk again and registers a new observer.
                pinPukViewModel.success.removeObserver(this)

                // A null result is treated the same as false and leads to the error dialog.
                if (success == true) {
                    findNavController().navigateTo(R.id.pinPukFragment)
                } else {
                    showErrorMessage(message = getString(R.string.error_dialog_message),
                        actionName = getString(R.string.dialog_retry),
                        action = {
                            showPinPuk()
                        })
                }
            }
        })
        // The fetch starts only after the observer is registered, so the result it produces is not
        // missed.
        pinPukViewModel.getPinAndPuk()
    }

    companion object
}

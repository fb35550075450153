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
import de.talvovio.fraenk.databinding.FragmentContractDetailsBinding
import de.talvovio.fraenk.features.pinpuk.PinPukViewModel
import de.talvovio.fraenk.shared.BaseFragment
import extensions.navigateTo

class ContractDetailsFragment : BaseFragment() {

    val contractDetailsViewModel by viewModels<ContractDetailsViewModel>()
    val pinPukViewModel by viewModels<PinPukViewModel>({ b0() })

    override val screenName = "contract_details"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make sure there is no PinPukFragment left behind in the BackStack
        val navController = findNavController()
        val currentNavBackStackEntry = navController.e()
        if (currentNavBackStackEntry != null && currentNavBackStackEntry.x.y == R.id.pinPukFragment) {
            navController.m()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding =
            DataBindingUtil.inflate<FragmentContractDetailsBinding>(inflater, R.layout.fragment_contract_details, container, false)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(contractDetailsViewModel)

        contractDetailsViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        contractDetailsViewModel.loadData()

        contractDetailsViewModel.loadFailed.observe(viewLifecycleOwner) { failed ->
            if (failed) {
                DEFAULT_FLAGS(
                    message = v(R.string.error_load_failed),
                    customActionLabel = v(R.string.dialog_retry),
                    customAction = ContractDetailsFragmentShowRetryMessageClosure(this),
                    negativeActionLabel = v(R.string.dialog_messages_back),
                    negativeAction = ContractDetailsFragmentShowRetryMessageClosure2(this)
                )
            }
        }

        return binding.root
    }

    fun showPinPuk() {
        pinPukViewModel.success.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(success: Boolean?) {
                pinPukViewModel.success.removeObserver(this)

                if (success == true) {
                    findNavController().navigateTo(R.id.pinPukFragment)
                } else {
                    DEFAULT_FLAGS(message = v(R.string.error_dialog_message),
                        customActionLabel = v(R.string.dialog_retry),
                        customAction = {
                            showPinPuk()
                        })
                }
            }
        })
        pinPukViewModel.getPinAndPuk()
    }

    companion object
}

/*
 * Backs a screen for a contract that is not yet active, built around one observable `contract`
 * from which every display value is mapped, so assigning it updates them all. `refreshContract`
 * loads the contracts and then does one of three things: navigates to the dashboard, fills
 * `contract` and the optional teaser, or logs out. `retryMnpIn` first requires the checkbox field
 * to pass validation, then retries and forces a refresh. The customer is loaded once when the
 * ViewModel is created, and fetch failures reach the view through `errorMessage`.
 */
package de.talvovio.fraenk.features.pendingcontract

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contracttracking.PendingContractTracking
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.features.mgm.MgmModel
import de.talvovio.fraenk.features.mgm.mars.MgmData
import de.talvovio.fraenk.features.mnpin.MnpInModel
import de.talvovio.fraenk.shared.mars.Customer
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validateWith
import fields.FieldState
import tracking.GlobalTracking
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AppLog
import navigation.EsimNavigator
import observable.CouponCodeObservable
import observable.MappedValue
import observable.ObservableValue
import review.ReviewHelper
import rules.CheckedValidationRule
import selection.selectContract
import selection.selectDashboardRedirect
import java.util.concurrent.CancellationException

class PendingContractViewModel @ViewModelInject constructor(
    private val contractsModel: ContractsModel,
    private val authModel: AuthModel,
    private val mnpInModel: MnpInModel,
    val externalUrls: EsimNavigator,
    val adjustTracker: AdjustTracker,
    val resources: Resources,
    val reviewHelper: ReviewHelper,
    private val pendingContractTracking: PendingContractTracking,
    private val globalTracking: GlobalTracking,
    private val mgmModel: MgmModel,
    private val customerModel: CustomerModel
) : ViewModel() {
    val customer = ObservableValue<Customer?>(null)
    val contract = ObservableValue<Contract?>(null)
    /**
     * Each mapping re-runs whenever `contract` changes; while no contract is loaded, this one
     * yields null.
     */
    val imageSrc: MappedValue<Int?> = contract.map(::mapContractToIcon)
    val title: MappedValue<Int?> = contract.map(PendingContractViewModelTitleClosure(this))
    val subtitle: MappedValue<String?> = contract.map(PendingContractViewModelSubtitleClosure(this))
    val description: MappedValue<String?> = contract.map(::mapContractToDescription)
    val startDate: MappedValue<String?> = contract.map(PendingContractViewModelStartDateClosure(this))
    val exProvider: MappedValue<CharSequence?> = contract.map(::mapContractToExProviderName)
    /**
     * Only true when mnpIn data exists and `renewalAllowed` is set; a null contract or missing
     * mnpIn gives false.
     */
    val isRetryAllowed: MappedValue<Boolean> = contract.map { it?.mnpIn?.renewalAllowed == true }
    val showContractState: MappedValue<Boolean?> = contract.map(::mapContractToShowStateName)

    val teaser = ObservableValue<MgmData.Teaser?>(null)

    val errorMessage = CouponCodeObservable<String>()

    /**
     * Starts false; the validator below observes it, so `retryMnpIn` only proceeds when this field
     * passes its rule, and it is set back to false after a successful retry.
     */
    val previousContractTerminated: FieldState<Boolean> = validateWith(
        ObservableValue(false),
        ruleWithResId(
            CheckedValidationRule(),
            R.string.onboarding_select_mnp_previous_contract_must_be_terminated
        )
    )
    val validator = Validator(resources).apply {
        observeValues(previousContractTerminated)
    }

    /**
     * Runs once per ViewModel instance, in `viewModelScope`, so the fetch is cancelled if the
     * ViewModel is cleared first.
     */
    init {
        viewModelScope.launch {
            customer.value = customerModel.getCustomerForCurrentUser()
        }
    }

    fun doLogout() {
        globalTracking.tracker.trackEvent("tap_logout")
        // `GlobalScope` keeps the logout running even after `viewModelScope` is cancelled.
        GlobalScope.launch { authModel.logout() }
    }

    fun refreshContract(v: View, refresh: Boolean) {
        // An unauthenticated session goes straight to logout without fetching contracts.
        if (authModel.authState.value.not()) {
            doLogout()
            return
        }

        viewModelScope.launch {
            try {
                val contracts = contractsModel.getContracts(forceRefresh = refresh)
                val selectedContract = contracts.selectContract()
                val dashboardRedirect = contracts.selectDashboardRedirect()
                // Order matters: a dashboard redirect wins even when a contract is also selected,
                // and having neither logs the user out.
                when {
                    dashboardRedirect != null -> {
                        v.navigateWithOptions(R.id.action_pendingContractFragment_to_dashboardFragment)
                    }
                    selectedContract != null -> {
                        contract.value = selectedContract
                        val mnpIn = selectedContract.mnpIn
                        if (mnpIn == null) {
                            pendingContractTracking.tracker.trackEvent("MNPIN_status_not_used")
                        } else {
                            // Status -1 is waiting and 0 is approved. Any other code with
                            // `renewalAllowed` is a contract error, because that check comes
                            // before `code > 0`; a positive code without it is a general error. A
                            // code such as -2 without renewal is only logged, and no event is
                            // sent.
                            val trackingName = when {
                                mnpIn.status.code == -1 -> "MNPIN_status_waiting_for_approval"
                                mnpIn.status.code == 0 -> "MNPIN_status_approved"
                                mnpIn.renewalAllowed -> "MNPIN_status_contract_error"
                                mnpIn.status.code > 0 -> "MNPIN_status_general_error"
                                else -> {
                                    AppLog.warning("Unexpected MNP-In status: ${selectedContract.mnpIn?.status}")
                                    null
                                }
                            }
                            trackingName?.let { pendingContractTracking.tracker.trackEvent(it) }
                        }

                        // The teaser is fetched only when the mgm feature flag is true. A
                        // `MarsError` clears it, while any other exception falls through to the
                        // outer catch and shows the generic error.
                        if (selectedContract.features?.mgm == true) {
                            try {
                                val mgmData = mgmModel.getMgmData()
                                teaser.value = mgmData?.teaser
                            } catch (e: MarsError) {
                                teaser.value = null
                            }
                        }
                    }
                    else -> doLogout()
                }
            } catch (e: CancellationException) {
                // ignore
            } catch (e: Throwable) {
                // Cancellation is caught separately above, so leaving the screen shows no dialog;
                // every other failure is logged and surfaced as the generic message.
                AppLog.error(e, "Error while fetching contracts.")
                errorMessage.value = resources.getString(R.string.error_dialog_message)
            }
        }
    }

    fun retryMnpIn(view: View) {
        pendingContractTracking.tracker.trackEvent("tap_MNPIN_try_again")
        // If validation fails, only the tap event is tracked and nothing else happens.
        if (validator.validate()) {
            viewModelScope.launch {
                try {
                    mnpInModel.retryMnpIn(contract.value!!.contractId)
                    // `refreshContract` starts its own coroutine and returns at once, so the next
                    // line resets the field without waiting for the reload; a `MarsError` from the
                    // retry skips both lines and leaves the field as it was.
                    refreshContract(view, true)
                    previousContractTerminated.setValue(false)
                } catch (e: MarsError) {
                    view.showMessageWithDefaults(e.message)
                }
            }
        }
    }

    /**
     * A non-null status description from the contract takes precedence; otherwise eSim contracts
     * get their own default text.
     */
    private fun mapContractToDescription(contract: Contract?) = contract?.let {
        val resId = if (it.simType == "eSim") {
            R.string.pending_contract_esim_info
        } else {
            R.string.pending_contract_info
        }

        val message = it.mnpIn?.status?.description
        return@let message ?: resources.getString(resId)
    }

    /**
     * Hidden once approved (code 0); with code -1 or 3, for example, the provider name is
     * returned.
     */
    private fun mapContractToExProviderName(contract: Contract?): CharSequence? =
        contract?.mnpIn
            ?.takeIf { it.status.code != 0 }
            ?.provider
            ?.name

    /**
     * A null contract gives no icon and a missing status shows delivery. Code -1 shows the clock,
     * 0 shows delivery, and any other code such as 5 or -2 shows the warning.
     */
    private fun mapContractToIcon(contract: Contract?) = with(contract?.mnpIn?.status?.code) {
        when {
            contract == null -> null
            this == null -> R.drawable.ic_delivery
            this == -1 -> R.drawable.ic_tutorial_clock
            this == 0 -> R.drawable.ic_delivery
            else -> R.drawable.ic_warning
        }
    }

    /**
     * A null contract gives false and a missing mnpIn or status gives true. Otherwise codes -1 and
     * 0 give true and code 3 gives false.
     */
    private fun mapContractToShowStateName(contract: Contract?) =
        contract?.let { it.mnpIn?.status?.code?.let { code -> code <= 0 } ?: true } ?: false
}

/*
 * Works out which screen a fragment should open next from the auth state and the user's first
 * contract, and publishes the choice as a NavigationAction on navigationEvents. Contract lookups
 * go through getContract, which fetches the first contract once and caches it in contract for
 * later checks. Accounts still pending branch into eSIM and number-porting checks: eSIM contracts
 * are routed by eSIM status and porting date, other contracts by porting flags kept in
 * SystemDataStore. Routing runs in coroutines on viewModelScope, so it stops when the view model
 * is cleared.
 */
package de.talvovio.fraenk.shared

import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import datastore.SystemDataStore
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.auth.AuthState
import de.talvovio.fraenk.features.contracts.InnerOrderState
import de.talvovio.fraenk.features.contracts.Status
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.features.esim.mars.ESimStatus
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ViewModelInject
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch
import contractfilters.firstOrdered
import observable.CouponCodeObservable

class BaseFragmentViewModel @ViewModelInject constructor(
    val authModel: AuthModel,
    val resources: Resources,
    val contractsModel: ContractsModel,
    val esimModel: EsimModel,
    val systemDataStore: SystemDataStore
) : ViewModel() {

    /**
     * NoNavigation carries no target, while NavigateTo carries the destination, back-stack options
     * and optional arguments.
     */
    sealed class NavigationAction {
        object NoNavigation : NavigationAction()
        /**
         * Defaults are evaluated in parameter order, so navOptions pops up to popUpToId, which is
         * destinationId unless given, non-inclusively and with the given singleTop. A plain
         * NavigateTo(R.id.contractFragment) therefore pops back to an existing contractFragment
         * entry and keeps it.
         */
        class NavigateTo constructor(
            @IdRes val destinationId: Int,
            @IdRes val popUpToId: Int = destinationId,
            val singleTop: Boolean = false,
            val arguments: Bundle? = null,
            val navOptions: NavOptions? = NavOptions.Builder().setPopUpTo(popUpToId, false).setLaunchSingleTop(singleTop).build(),
            val clearBackStack: Boolean = false
        ) : NavigationAction() {
            /**
             * actionId and args only mirror destinationId and arguments under other names.
             */
            val actionId get() = destinationId
            val args get() = arguments
        }
    }

    val navigationEvents = CouponCodeObservable<NavigationAction>()
    /**
     * In the shown code this is set only by setupCurrentScreen.
     */
    var navigating: Boolean = false
    /**
     * Stays null until getContract first runs, then holds the first contract returned by
     * contractsModel.
     */
    var contract: Contract? = null
    val authState = authModel.authState.asLiveData()
    val isLoggedIn = authModel.authState

    /** Routes the screen: to the sign-up or login when logged out, to the pending contract without a usable one. */
    fun loadCorrectNextViewAction(checkOnboarding: Boolean, checkUsableContract: Boolean, checkOrderedContract: Boolean) {
        viewModelScope.launch(block = BaseFragmentViewModelLoadCorrectNextViewActionClosure(this, checkOnboarding, checkUsableContract, checkOrderedContract))
    }

    /** A screen with tracking waits for the routing of [loadCorrectNextViewAction]. */
    fun setupCurrentScreen(trackingEnabled: Boolean) {
        navigating = trackingEnabled
    }

    /**
     * An empty contract list gives false.
     */
    suspend fun hasUsableContract() = contractsModel.getContracts().any { it.state.isActive }

    /**
     * A null from firstOrdered means no contract in the list is ordered.
     */
    suspend fun hasOrderedContract() = contractsModel.getContracts().firstOrdered() != null

    private val authObserver = Observer<AuthState> {
        viewModelScope.launch {
            when (it) {
                AuthState.BEFORE_ONBOARDING -> {
                    onUserAccountPending(getContract())
                }
                AuthState.ONBOARDING -> navigationEvents.value =
                    NavigationAction.NavigateTo(R.id.onboardingAddressFragment)
                AuthState.AFTER_ONBOARDING -> {
                    getContract().let { contract ->
                        when {
                            // The COMPLETED check runs before PROCESSING, so a tariff-change list
                            // holding both statuses opens contractFragment, not
                            // contractChangeFragment.
                            containsStatus(
                                Status.COMPLETED,
                                contract.statusesTariffChange
                            ) -> navigationEvents.value = NavigationAction.NavigateTo(
                                R.id.contractFragment,
                                singleTop = true
                            )
                            // The change screen gets the contract id under "contract_id" so it
                            // knows which contract to show.
                            containsStatus(
                                Status.PROCESSING,
                                contract.statusesTariffChange
                            ) || contract.innerOrderState == InnerOrderState.WARNING -> navigationEvents.value =
                                NavigationAction.NavigateTo(
                                    R.id.contractChangeFragment,
                                    singleTop = true,
                                    arguments = Bundle().apply {
                                        putString(
                                            "contract_id",
                                            contract.contractId
                                        )
                                    })
                            // Only contracts that are neither in a tariff change nor in warning
                            // reach this pending check; anything else opens contractFragment.
                            isPendingContract(contract) -> onUserAccountPending(contract)
                            else -> navigationEvents.value = NavigationAction.NavigateTo(
                                R.id.contractFragment,
                                singleTop = true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * eSIM contracts take the eSIM-specific route; other contracts open portingDetailsFragment
     * with "contract_id" when porting details are still needed, otherwise pendingContractFragment.
     */
    private suspend fun onUserAccountPending(contract: Contract) {
        if (contract.esim) {
            navigationEvents.value = handleEsimWithMnpIn(contract)
        } else {
            if (!shouldPromptPortingDetails(contract)) {
                navigationEvents.value = NavigationAction.NavigateTo(
                    R.id.pendingContractFragment, singleTop = true
                )
            } else {
                val bundle = Bundle()
                bundle.putString("contract_id", contract.contractId)
                navigationEvents.value = NavigationAction.NavigateTo(
                    R.id.portingDetailsFragment, arguments = bundle, singleTop = true
                )
            }
        }
    }

    suspend fun getContract(): Contract {
        if (contract == null) {
            // first() throws when the contract list is empty, so callers need at least one
            // contract.
            contract = contractsModel.getContracts().first()
        }
        return contract!!
    }

    private suspend fun handleEsimWithMnpIn(contract: Contract): NavigationAction {
        // With no eSIM or no status, status is null, contains(null) is false, and routing falls to
        // the porting-date check.
        val shouldSkipEsim = esimModel.getESim(contract.contractId, false)?.status.let { status ->
            listOf(
                ESimStatus.LEGI_REQUIRED,
                ESimStatus.LEGI_ERROR,
                ESimStatus.LEGI_FAILED,
                ESimStatus.LEGI_IN_REVIEW,
                ESimStatus.LEGI_PENDING,
                ESimStatus.LEGI_RETRY
            ).contains(status)
        }

        // Any listed LEGI status or a porting date of today or earlier opens
        // esimActivationFragment; otherwise the pending screen is shown.
        return if (shouldSkipEsim || isNumberPortDateInFuture(contract)) {
            NavigationAction.NavigateTo(
                R.id.esimActivationFragment, singleTop = true, arguments = Bundle().apply {
                    putString("contract_id", contract.contractId)
                })
        } else {
            NavigationAction.NavigateTo(
                R.id.pendingContractFragment, singleTop = true
            )
        }
    }

    /**
     * Any one of the four conditions marks the contract as pending.
     */
    private fun isPendingContract(contract: Contract) =
        contract.isMnpActive || containsStatus(
            Status.PROCESSING,
            contract.statusesPendingOrder
        ) || containsStatus(
            Status.PROCESSING,
            contract.statusesRegistration
        ) || contract.innerOrderState == InnerOrderState.WARNING

    /**
     * Compares the enum's string value, because the contract stores its statuses as raw strings.
     */
    private fun containsStatus(
        status: Status,
        list: List<String>
    ) = list.contains(status.value)

    /**
     * Only contracts whose number port is pending can need the porting-details screen.
     */
    private fun shouldPromptPortingDetails(contract: Contract): Boolean {

        if (!isMnpPortingContract(contract)) {
            return false
        }

        val contractId = contract.contractId
        val paperworkArrived = systemDataStore.getIsPortingPaperworkArrived(contractId)

        // Once the paperwork has arrived, the prompt shows until the user has entered porting
        // details.
        return if (paperworkArrived) {
            !systemDataStore.getDidEnterPortingDetails(contractId)
        } else {
            // Before the paperwork arrives, the prompt needs both a known provider and the stored
            // countdown flag.
            contract.mnpIn?.provider?.provider != null && systemDataStore.getStartCountDown(
                contractId
            )
        }
    }

    override fun onCleared() {
        authModel.retryCount.removeObserver(authObserver as Observer<in Int>)
    }

    companion object {
        val reminderMonths = listOf(1, 7, 12)
        /**
         * Appends 0 and 11 to the reminder months, giving [1, 7, 12, 0, 11].
         */
        val filterMonths = reminderMonths.plus(0).plus(11)

        // True when the porting date is today or already in the past
        private fun isNumberPortDateInFuture(contract: Contract): Boolean {
            return contract.mnpIn?.portingDate?.let {
                // "ECT" maps to Europe/Paris in ZoneId.SHORT_IDS, so the date is taken in that
                // zone.
                val localDate = LocalDateTime.now(ZoneId.of(ZoneId.SHORT_IDS["ECT"])).toLocalDate()
                // With today on the 10th, a porting date on the 12th gives 2 and false, while the
                // 10th gives 0 and true; no porting date gives false.
                ChronoUnit.DAYS.between(localDate, it) <= 0
            } ?: false
        }

        private fun isMnpPortingContract(contract: Contract): Boolean {
            return contract.isMnpPending
        }
    }
}

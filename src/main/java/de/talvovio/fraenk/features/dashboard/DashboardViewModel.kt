/*
 * Keeps one observable consumption state and derives from it, through map and combineLatest, the
 * current data pass, subtitle, hint text, remaining percentage and the visibility flags the
 * dashboard binds to. update() launches a single coroutine that first loads the contract (possibly
 * adding a navigation item or requesting eSIM activation), then the customer first name and fresh
 * consumption, and finally writes the new state into dataPassState so the derived values
 * recompute. refreshAction chooses between a full update and only refreshing consumption in the
 * model, using needsRefresh, which update sets again when the remaining percentage changes. Errors
 * and navigation requests leave through errorMessageResId and nextViewAction.
 */
package de.talvovio.fraenk.features.dashboard

import android.content.res.Resources
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dataconsumption.DataConsumptionState
import dashboard.DashboardTracking
import dashboard.NavigationItem
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionError
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionModel
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest
import de.talvovio.livedata.distinctUntilChanged
import extensions.dataPassOfConsumption
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue
import refresh.RefreshListener
import review.ReviewHelper
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Loads the dashboard data (contract, user name, data consumption) and provides the dashboard navigation items
 */
class DashboardViewModel @ViewModelInject constructor(
    private val resources: Resources,
    private val contractsModel: ContractsModel,
    private val customerModel: CustomerModel,
    private val dataConsumptionModel: DataConsumptionModel,
    private val clock: Clock,
    val reviewHelper: ReviewHelper,
    private val esimModel: EsimModel,
    val dashboardTracking: DashboardTracking
) : ViewModel() {

    /**
     * Placed first in every list that navigationItems holds.
     */
    private val documentsNavItem = NavigationItem(
        id = R.id.navigation_item_documents,
        icon = R.drawable.ic_documents,
        title = R.string.navigation_item_documents,
        navigate = { view ->
            view.navigateWithOptions(R.id.action_dashboardFragment_to_documentsFragment)
        },
        trailingArrow = true
    )

    /**
     * Reports a help tap to dashboardTracking before navigating.
     */
    private val supportNavItem = NavigationItem(
        id = R.id.navigation_item_support,
        icon = R.drawable.ic_support,
        title = R.string.navigation_item_support,
        navigate = { view ->
            dashboardTracking.tapHelp()
            view.navigateWithOptions(R.id.action_dashboardFragment_to_supportFragment)
        }
    )

    private val settingsNavItem = NavigationItem(
        id = R.id.navigation_item_settings,
        icon = R.drawable.ic_settings,
        title = R.string.navigation_item_settings,
        navigate = { view ->
            view.navigateWithOptions(R.id.settingsFragment)
        },
        trailingArrow = false,
        smallIcon = true
    )

    /**
     * Starts with three items; refreshContract replaces the list with four when the contract
     * offers mgm.
     */
    val navigationItems = ObservableValue(
        listOf(
            documentsNavItem,
            supportNavItem,
            settingsNavItem
        )
    )

    /**
     * Source for all consumption-derived observables, seeded with the model's current value and
     * replaced only when update gets past loading consumption.
     */
    private val dataPassState = ObservableValue(dataConsumptionModel.consumption.value)

    val currentDataPass =
        dataPassState.map { it.dataPassOfConsumption() }

    /**
     * True only when a consumption state exists and its error is NONE.
     */
    val subTitleEnabled = dataPassState.map(::isSubTitleEnable)

    /**
     * Needs both a data pass and an error-free state; a pass whose state carries DEVICE_IS_OFFLINE
     * gives false.
     */
    val dataConsumptionViewEnabled =
        combineLatest(currentDataPass, subTitleEnabled) { dataPass, enable ->
            dataPass != null && enable
        }

    /**
     * Without a pass the consumption's own subtitle is used, possibly null; otherwise speed
     * step-down wins over speedon, then the default text.
     */
    val subTitle = dataPassState.map {
        val dataConsumption = it?.dataConsumption
        val dataPass = it.dataPassOfConsumption()

        when {
            (dataPass == null) -> dataConsumption?.subTitle
            (dataPass.speedStepDown) -> resources.getString(R.string.dashboard_subtitle_speed_step_down)
            (dataPass.speedon) -> resources.getString(R.string.dashboard_subtitle_speedon)
            else -> resources.getString(R.string.dashboard_subtitle)
        }
    }

    /**
     * Step-down takes precedence over speedon; any other pass, or none, gives null.
     */
    val dataConsumptionHint = currentDataPass.map {
        when {
            (it?.speedStepDown == true) -> resources.getText(R.string.dashboard_data_consumption_hint_speed_step_down)
            (it?.speedon == true) -> {
                // The expiry timestamp is in epoch milliseconds and becomes a calendar date in the
                // device's default zone.
                val expiryDate = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(it.expiryTimestamp),
                    ZoneId.systemDefault()
                ).toLocalDate()
                // Days from today per the injected clock, clamped at 0 for a past expiry; today
                // the 10th and expiry the 13th gives 3, which both picks the plural form and fills
                // its placeholder.
                val daysTillExpiry =
                    maxOf(0L, ChronoUnit.DAYS.between(LocalDate.now(clock), expiryDate)).toInt()

                resources.getQuantityString(
                    R.plurals.dashboard_data_consumption_hint_speedon,
                    daysTillExpiry,
                    daysTillExpiry
                )
            }
            else -> null
        }
    }

    /**
     * Empty until update loads the customer's first name, and empty again when no customer is
     * returned.
     */
    val userName = ObservableValue<CharSequence>("")
    /**
     * True only when the pass has both initial volume and used bytes; while false, refreshAction
     * forces a full update.
     */
    val hasVolumeData = currentDataPass.map {
        (it?.initialVolumeBytes != null) && (it.usedBytes != null)
    }

    /**
     * Set only by the eSIM check in refreshContract.
     */
    val nextViewAction = CouponCodeObservable<NextViewAction>()

    /**
     * Set by update to a string resource for GENERIC_ERROR or DEVICE_IS_OFFLINE.
     */
    val errorMessageResId = CouponCodeObservable<Int>()

    /**
     * distinctUntilChanged stops repeated identical percentages from emitting again.
     */
    val remainingVolumePercent = currentDataPass.map { it.calculateRemainingPercent() }
        .distinctUntilChanged()

    /**
     * Gives text such as "42%", or null when the consumption view is disabled or there is no pass.
     */
    val remainingVolumePercentString =
        combineLatest(
            dataConsumptionViewEnabled,
            remainingVolumePercent
        ) { dataConsumptionViewEnabled, remainingVolumePercent ->
            if (dataConsumptionViewEnabled && remainingVolumePercent != null) {
                "$remainingVolumePercent%"
            } else {
                null
            }
        }

    val isLoading = ObservableValue(false)

    /**
     * Reload data only when this flag is marked.
     * It should only be reloaded when the relevant data has changed
     */
    var needsRefresh = true

    /**
     * Expects hasVolumeData to already hold a value. A full update runs when needsRefresh is set
     * or volume data is missing; otherwise only the model's consumption is refreshed, without
     * copying it into dataPassState.
     */
    internal val refreshAction: RefreshListener = object : RefreshListener {
        override suspend fun refresh() {
            if (needsRefresh || !hasVolumeData.value!!) {
                update()
                // update only launches a job, so this runs before loading ends; the job may set
                // needsRefresh back to true when the percentage changes.
                needsRefresh = false
            } else {
                dataConsumptionModel.updateDateConsumption()
            }
        }
    }

    private fun isSubTitleEnable(state: DataConsumptionState?) =
        (state != null) &&
                (state.error == DataConsumptionError.NONE)

    /**
     * Null without a pass, 0 when initial volume is missing or not positive or used bytes are
     * missing; otherwise integer math, e.g. 333 used of 1000 gives 100 - 33 = 67.
     */
    private fun DataPass?.calculateRemainingPercent() =
        if (this == null) {
            null
        } else if (initialVolumeBytes == null || initialVolumeBytes!! <= 0 || usedBytes == null) {
            0
        } else {
            100 - (usedBytes!! * 100 / initialVolumeBytes!!).toInt()
        }

    /**
     * Holds the running update so a second call can be dropped while it is active.
     */
    private var updateJob: Job? = null

    /**
     * Loads the contract for the supported user states; adds the mgm navigation item
     * and checks the eSIM activation where the contract asks for it
     */
    private suspend fun refreshContract() {
        try {
            // Continues only when the first contract's state code is 1, 7 or 12; an empty list
            // throws from first() and ends in the catch below.
            if (contractsModel.getContracts().first().state.code !in listOf(1, 7, 12)) return

            val contract = contractsModel.getContract()
            // Compared with true, so a null mgm flag counts as absent.
            if (contract.features.mgm == true) {
                val mgmNavigationItem = NavigationItem(
                    id = R.id.navigation_item_mgm,
                    icon = R.drawable.ic_fff,
                    title = R.string.navigation_item_mgm,
                    navigate = DashboardViewModelRefreshContractNavigationMgmClosure(this)
                )

                // The list is rebuilt from scratch, so repeated refreshes do not add the mgm item
                // twice.
                navigationItems.value = listOf(
                    documentsNavItem,
                    mgmNavigationItem,
                    supportNavItem,
                    settingsNavItem
                )
            }

            if (contract.simType == "eSim") {
                // Runs as its own coroutine so update goes on without waiting; exceptions thrown
                // inside it are not caught by the surrounding catch.
                viewModelScope.launch {
                    val isActivationRequired =
                        esimModel.eSimActivationRequired(contractsModel.getStoredUserKey())
                    if (isActivationRequired) {
                        nextViewAction.value = NextViewAction.NAVIGATE_TO_ESIM_ACTIVATION
                    }
                }
            }
        } catch (exception: Exception) {
            // a failed contract request leaves the navigation items unchanged
        }
    }

    /**
     * Update all data, load user name, current Tariff and data/volume consumption
     */
    fun update() {
        // Ignores the call while a previous update job is still active, so loads never overlap.
        updateJob?.let { if (it.isActive) return }

        updateJob = viewModelScope.launch {
            // The contract is loaded before isLoading is raised, so the flag stays unchanged
            // during this step.
            refreshContract()

            // The previous flag is restored afterwards rather than forced to false.
            val wasLoading = checkNotNull(isLoading.value)
            isLoading.value = true

            try {
                userName.value = customerModel.getCustomerForCurrentUser()?.firstName ?: ""

                dataConsumptionModel.updateDateConsumption()

                val dataConsumptionState = dataConsumptionModel.consumption.value

                // Compares the shown percentage with the fresh one before publishing; 70 then 65
                // sets needsRefresh so the next refreshAction runs a full update.
                val oldRemaining = currentDataPass.value.calculateRemainingPercent()
                val newRemaining =
                    dataConsumptionState.dataPassOfConsumption()
                        .calculateRemainingPercent()
                if (oldRemaining != newRemaining) {
                    // reload the dashboard if the remaining percentage has changed
                    needsRefresh = true
                }

                // Writing the state here makes every observable mapped from dataPassState
                // recompute.
                dataPassState.value = dataConsumptionState

                // Only two error kinds produce a message; NONE and any other value fall into the
                // empty branch.
                dataConsumptionState?.error?.let {
                    when (it) {
                        DataConsumptionError.GENERIC_ERROR ->
                            errorMessageResId.value = R.string.data_consumption_error_unexpected
                        DataConsumptionError.DEVICE_IS_OFFLINE ->
                            errorMessageResId.value = R.string.data_consumption_error_offline
                        else -> {}
                    }
                }
            } finally {
                // Runs even when loading throws, so the loading flag never stays raised by this
                // job.
                isLoading.value = wasLoading
            }
        }
    }

    /**
     * Set when an eSIM contract still needs activation.
     */
    enum class NextViewAction {
        NAVIGATE_TO_ESIM_ACTIVATION
    }
}

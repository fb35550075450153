/*
 * Loads one contract's eSIM state and turns it into the texts, icon, button state and tracking
 * screen of the activation view. update() fetches the contracts and either asks for the dashboard
 * or loads customer, contract and eSIM response in parallel into observable values. Most display
 * values are combined from two inputs: the eSIM status from that response, and the support flag or
 * activation-required flow exposed by esimModel. One-shot outcomes reach the view through
 * nextViewActions and errors. The lateinit fragment and activityResultLauncher must be assigned
 * before they are read.
 */
package de.talvovio.fraenk.features.esim

import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.shared.utils.ExternalUrls
import utils.KeyboardUtils
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.features.esim.mars.ESimResponse
import de.talvovio.fraenk.features.esim.mars.ESimStatus
import de.talvovio.fraenk.features.esim.mars.ESimStatus.*
import de.talvovio.fraenk.shared.mars.Customer
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.livedata.combineLatest3
import de.talvovio.livedata.map
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.Logger
import observable.CouponCodeObservable
import observable.ObservableValue
import observable.ObservableValue2
import esimtracking.EsimTracking

class ActivateEsimViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    val customerModel: CustomerModel,
    val contractsModel: ContractsModel,
    private val authModel: AuthModel,
    val externalUrls: ExternalUrls,
    val adjustTracker: AdjustTracker,
    val esimTracking: EsimTracking,
    val esimModel: EsimModel,
    val resources: Resources
) : ViewModel() {

    lateinit var fragment: Fragment

    /** Starts the system's eSIM activation; registered by the fragment. */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Mirrors the status of the latest eSimResponse through the observer registered in init; it is
     * null until a response with a status arrives.
     */
    private var currentStatus: ESimStatus? = null

    enum class NextViewAction {
        CHECK_LEGI_TERMS, NAVIGATE_TO_DASHBOARD, FINISH_ACTIVATION
    }

    /**
     * Navigation requests for the view; update() posts NAVIGATE_TO_DASHBOARD when no eSIM
     * activation is needed on an active contract.
     */
    val nextViewActions = CouponCodeObservable<NextViewAction>()

    enum class Error {
        UPDATE_FAILED, RETRY_LEGITIMATION, ACTIVATION_FAILED, ACTIVATION_CANCELLED
    }

    /**
     * update() posts UPDATE_FAILED here for any throwable raised while loading.
     */
    val errors = CouponCodeObservable<Error>()
    /**
     * Read from the saved-state key "contract_id", falling back to the stored user key; passed
     * unchanged to esimModel.eSimActivationRequired.
     */
    val contractId = savedStateHandle.get<String>("contract_id")
        ?: contractsModel.getStoredUserKey()

    val customer = ObservableValue<Customer?>(null)
    val contract = ObservableValue<Contract?>(null)

    val contractNumber: ObservableValue2<String?> = contract.map { it?.contractNumber }

    /**
     * Falls back to the "unknown" string when either the contract or its msisdn is null, so the
     * shown number is never null.
     */
    val msisdn: ObservableValue2<String?> = contract.map {
        it?.msisdn?.toString()
        ?: resources.getString(R.string.activate_sim_msisdn_unknown)
    }

    /**
     * Checks the raw msisdn rather than the msisdn text, so copying is offered only for a real
     * number and not for the fallback string.
     */
    val showCopyMsisdnToClipboard: ObservableValue2<Boolean?> =
        contract.map { it?.msisdn != null }

    private val eSimResponse = ObservableValue<ESimResponse?>(null)

    val eSimStatus: ObservableValue2<ESimStatus?> = eSimResponse.map { it?.status }

    val eSimSubTitle: ObservableValue2<String?> = eSimResponse.map { it?.subTitle }

    val eSimDescription: ObservableValue2<String?> = eSimResponse.map { it?.description }

    /**
     * Counts as supported while no response is loaded, so the unsupported texts do not flash
     * before data arrives; e.g. response null gives true, and a loaded response with
     * activationState false gives false.
     */
    val eSimSupported = combineLatest2(eSimResponse, esimModel.activationState.asLiveData()) { response, supported ->
        response == null || supported
    }

    /**
     * A known status always decides the screen, with support only choosing between variants; e.g.
     * ALLOCATED with supported false maps to ActivateEsimNeedSim. Without a status, only supported
     * == true yields a screen; otherwise the result is null.
     */
    val trackedScreen = combineLatest2(eSimStatus, eSimSupported) { status, supported ->
        when {
            status != null -> when (status) {
                LEGI_REQUIRED, LEGI_RETRY, LEGI_ERROR -> TrackedScreen.ActivateEsimLegiRequired
                LEGI_CANCELED -> TrackedScreen.ActivateEsimLegiError
                LEGI_FAILED -> TrackedScreen.ActivateEsimLegiFailed
                LEGI_PENDING, LEGI_IN_REVIEW -> TrackedScreen.ActivateEsimLegiInProgress
                LEGI_SUCCEED -> TrackedScreen.ActivateEsimLegiSucceed
                ESimStatus.ERROR -> TrackedScreen.ActivationErrorEsim

                READY_FOR_ACTIVATION -> if (supported == true) TrackedScreen.ActivateEsimReadyForActivation else TrackedScreen.ActivateEsimReadyForActivationNeedSim
                ALLOCATED -> if (supported == true) TrackedScreen.ActivateEsimPending else TrackedScreen.ActivateEsimNeedSim
                ACTIVATING -> if (supported == true) TrackedScreen.ActivateEsimActivating else TrackedScreen.ActivateEsim
                ACTIVATED -> if (supported == true) TrackedScreen.ActivateEsimActivated else TrackedScreen.ActivateEsim
                WAITING_FOR_CUSTOMER_SIM -> TrackedScreen.ActivateEsimWaitingForCustomerSim
            }
            supported == true -> TrackedScreen.ActivateEsim
            else -> null
        }
    }

    /**
     * A null receiver returns false, because the list holds no null.
     */
    private fun ESimStatus?.isLegitimationRequired() =
        listOf(LEGI_REQUIRED, LEGI_RETRY, LEGI_ERROR).contains(this)

    fun isLegiRequired(status: ESimStatus?) = status.isLegitimationRequired()

    /**
     * Order matters: legitimation-required wins over everything, so LEGI_RETRY with supported
     * false still shows ic_legitimation_required.
     */
    val icon = combineLatest2(eSimSupported, eSimStatus) { supported, status ->
        when {
            status?.isLegitimationRequired() == true -> R.drawable.ic_legitimation_required
            status in listOf(LEGI_FAILED, LEGI_PENDING, LEGI_IN_REVIEW) -> R.drawable.ic_invalid
            supported == false -> R.drawable.ic_invalid
            else -> R.drawable.ic_activate_esim
        }
    }

    val title = combineLatest2(eSimSupported, eSimStatus) { supported, status ->
        resources.getString(
            when {
                // LEGI_IN_REVIEW shares the legitimation-required title, while LEGI_PENDING has
                // its own; the unsupported title is reached only after every legitimation status
                // is checked.
                status.isLegitimationRequired() || status == LEGI_IN_REVIEW -> R.string.activate_esim_title_legi_required
                status == LEGI_PENDING -> R.string.activate_esim_title_legi_pending
                status == LEGI_FAILED -> R.string.activate_esim_title_legi_failed
                supported == false -> R.string.activation_error_esim_title
                else -> R.string.activate_esim_title
            }
        )
    }

    /**
     * Only ALLOCATED and READY_FOR_ACTIVATION with supported exactly false replace the backend
     * subtitle; a null support value leaves the backend text, which may itself be null.
     */
    val subTitle = combineLatest3(eSimSupported, eSimStatus, eSimSubTitle){ supported, status, subTile ->
        if (status in listOf(ALLOCATED, READY_FOR_ACTIVATION) && supported == false) {
            resources.getString(R.string.activate_esim_subtitle_unsupported)
        } else {
            subTile
        }
    }

    /**
     * Like subTitle, but ERROR is included. getText keeps the styling of the resource text, while
     * the backend description passes through unchanged.
     */
    val description = combineLatest3(
        eSimSupported,
        eSimStatus,
        eSimDescription
    ) { supported, status, description ->
        if (status in listOf(ALLOCATED, READY_FOR_ACTIVATION, ERROR) && supported == false) {
            resources.getText(R.string.activate_esim_additional_info_unsupported)
        } else {
            description
        }
    }

    /**
     * Yields null for every other status, including a null status.
     */
    val buttonText = eSimStatus.map { status ->
        val resourceId = when {
            status in listOf(ALLOCATED, READY_FOR_ACTIVATION) -> R.string.activate_esim_button
            status?.isLegitimationRequired() == true -> R.string.activate_esim_button_start_legi
            else -> null
        }

        resourceId?.let { resources.getText(resourceId) }
    }

    /**
     * Legitimation statuses enable the button regardless of support; otherwise both the
     * activation-required flow and support must be true. E.g. READY_FOR_ACTIVATION, supported
     * true, activation required false gives false.
     */
    val buttonEnabled: ObservableValue2<Boolean?> = combineLatest3(
        eSimSupported,
        eSimStatus,
        esimModel.activationRequiredFlow.asLiveData()
    ) { supported, status, eSimActivationRequired ->
        status?.isLegitimationRequired() == true || (eSimActivationRequired && supported == true)
    }

    /**
     * Null when no legitimation status applies and support is not exactly true.
     */
    val helpText = combineLatest2(eSimSupported, eSimStatus) { supported, status ->
        val resourceId = when {
            status.isLegitimationRequired() || status == LEGI_PENDING || status == LEGI_IN_REVIEW -> R.string.activate_esim_help_legi
            status == LEGI_FAILED -> R.string.activate_esim_help_legi_failed
            supported == true -> R.string.activate_esim_help
            else -> null
        }

        resourceId?.let { resources.getText(resourceId) }
    }

    val helpTextHorizontalBias = eSimStatus.map {
        // The when is used as a value, so it must list every ESimStatus plus null; a new status
        // constant breaks compilation here and in trackedScreen until it is mapped.
        when (it) {
            null,
            LEGI_REQUIRED,
            LEGI_RETRY,
            LEGI_ERROR,
            LEGI_PENDING,
            LEGI_IN_REVIEW,
            LEGI_SUCCEED,
            LEGI_FAILED,
            LEGI_CANCELED,
            ACTIVATED,
            ALLOCATED,
            READY_FOR_ACTIVATION -> 0f

            // These three statuses center the help text; all others align it to the start.
            ACTIVATING,
            ERROR,
            WAITING_FOR_CUSTOMER_SIM -> 0.5f
        }
    }

    init {
        // Keeps currentStatus in step with every response, including a reset to null.
        eSimResponse.observeForever { resp ->
            currentStatus = resp?.status
        }
    }

    /**
     * Logout runs in GlobalScope and is not awaited, so the activity restart can begin before it
     * finishes and the logout is not cancelled with this view model.
     */
    fun doLogout(v: View) {
        esimTracking.tracker.trackEvent("tap_logout")
        GlobalScope.launch {
            authModel.logout()
        }
        (KeyboardUtils.findActivity(v) as? ComponentActivity)?.let { activity ->
            activity.savedStateRegistry.unregisterSavedStateProvider("ActivateEsimViewModel")
            // Restart at the main screen in a fresh task
            val intent = Intent(activity, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so MainActivity
            // becomes the only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
    }

    fun update() {
        // The Deferred is not kept or awaited, so failures must be handled by the try/catch
        // inside.
        viewModelScope.async {
            try {
                val contracts = contractsModel.getContracts()
                // first() throws on an empty contract list; the catch below turns that into
                // UPDATE_FAILED.
                val initialCall = contracts.first().state.isActive

                val eSimActivationRequired = esimModel.eSimActivationRequired(contractId)

                // Goes to the dashboard only when no activation is needed and the first contract
                // is active; every other case loads the screen data.
                if (!eSimActivationRequired && initialCall) {
                    nextViewActions.value = NextViewAction.NAVIGATE_TO_DASHBOARD
                    return@async
                }

                // The three loads run concurrently in this coroutine's scope.
                val customerDeferred: Deferred<Customer?> =
                    async { loadCustomer() }
                val contractDeferred: Deferred<Contract?> =
                    async { loadContract() }
                val eSimDeferred = async { loadEsim() }

                // Values are assigned in the order customer, contract, eSIM, so the
                // eSimResponse-derived values update last.
                customer.value = customerDeferred.await()
                contract.value = contractDeferred.await()
                eSimResponse.value = eSimDeferred.await()
            } catch (t: Throwable) {
                // Any failure in fetching, deciding or loading is logged and reported as
                // UPDATE_FAILED.
                Logger.error(t, "Error while fetching esim status.")
                errors.value = Error.UPDATE_FAILED
            }
        }
    }

    companion object
}

/*
 * Shows the contract termination screen's info text and runs the termination request. At creation,
 * a coroutine loads the current contract; if it has an earliest end date, the info text is
 * replaced by one containing the formatted date. A failed load is only logged. terminateContract
 * records the action and sets the terminating flag. It then calls the termination model, and on
 * success shows a fading message and navigates up. On failure it records the error and shows a
 * message whose action depends on the error kind.
 */
package de.talvovio.fraenk.features.terminatecontract

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.utils.navigateUp
import de.talvovio.fraenk.shared.utils.showFadingMessage as showFadingInfoMessage
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ViewModelInject
import logging.Logger
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.concurrent.CancellationException
import tracking.ContractTerminationTracker
import formatting.DateFormatting
import observable.ObservableValue

class TerminateContractViewModel @ViewModelInject constructor(
    private val contractsModel: ContractsModel,
    private val terminateContractModel: TerminateContractModel,
    private val contractTerminationTracker: ContractTerminationTracker,
    private val resources: Resources
) : ViewModel() {
    /**
     * Starts with the date-less text so the view has something to show before the fetch finishes.
     * The text stays as is when the contract has no earliestEndDate or the fetch throws.
     */
    val terminateInfo: ObservableValue<String> =
        ObservableValue(resources.getString(R.string.terminate_contract_info_without_date))
    /**
     * Holds true while a termination request from terminateContract is running.
     */
    val terminating = ObservableValue(false)

    init {
        // Fetch current contract and prepare info with details about the termination
        viewModelScope.launch {
            try {
                val contract = contractsModel.getContract()
                val endDate: LocalDate? = contract.earliestEndDate
                endDate?.let {
                    terminateInfo.value = resources.getString(
                        R.string.terminate_contract_info,
                        DateFormatting.format(it)
                    )
                }
            } catch (e: Exception) {
                Logger.e(e, "Failed to retrieve contract details on termination screen")
            }
        }
    }

    fun terminateContract(view: View) {
        contractTerminationTracker.trackAction("terminate_contract")
        viewModelScope.launch {
            // Captures the flag as it was when this coroutine started, so the finally block puts
            // back that value rather than a fixed false; checkNotNull throws if the value is null.
            val previousState = checkNotNull(terminating.value)
            terminating.value = true

            try {
                terminateContractModel.terminateContract()
                contractTerminationTracker.tracker.trackEvent("contract_termination_success")
                view.showFadingInfoMessage(resources.getString(R.string.terminate_contract_success))
                view.navigateUp()
            } catch (e: CancellationException) {
                // Do nothing
            } catch (e: MarsError) {
                Logger.e(e, "Error while terminating contract.")
                // The error key joins type and code with a dash, so errorType "X" with errorCode 7
                // is tracked as "X-7".
                contractTerminationTracker.trackError("${e.errorType}-${e.errorCode}")
                // A 400 status only lets the user leave the screen. Any other MarsError offers a
                // retry that calls terminateContract again with the same view, which records
                // another "terminate_contract" action.
                if (e.statusCode == 400) {
                    view.showMessageWithDefaults(e.displayMessage, action = { view.navigateUp() })
                } else {
                    view.showMessageWithDefaults(
                        e.displayMessage,
                        actionLabel = resources.getString(R.string.dialog_retry),
                        action = { terminateContract(view) })
                }
            } catch (t: Throwable) {
                // Uses a fixed key when the throwable has no message; the same string is both
                // tracked and shown to the user.
                val error = t.message ?: "unknown_technical_error"
                contractTerminationTracker.trackError(error)
                view.showMessageWithDefaults(error)
            } finally {
                // Runs after success, after any handled error and after cancellation alike.
                terminating.value = previousState
            }
        }
    }
}

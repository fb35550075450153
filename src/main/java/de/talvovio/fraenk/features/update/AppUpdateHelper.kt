/*
 * Watches Play in-app update state for one activity at a time and reacts to it. It picks an update
 * type from the update's priority and staleness, starts an immediate or flexible flow, reports
 * failed installs and offers a restart once a download finishes. startMonitoringWithReceiver has
 * to run before handleActivityResult, because it sets availableVersionCode, which
 * handleActivityResult then stores as the last notified version so the same flexible update is not
 * offered again. As a singleton, its fields outlive the activity passed in, while the collecting
 * job is tied to that activity's lifecycle.
 */
package de.talvovio.fraenk.features.update

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import datastore.SystemDataStore
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ApplicationScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@ApplicationScope
class AppUpdateHelper @Inject constructor(
    private val appUpdateManager: AppUpdateManager,
    private val systemDataStore: SystemDataStore,
) {

    /**
     * The running collection of the update flow, replaced on each start so that only one collector
     * handles results.
     */
    private var monitorJob: Job? = null
    /**
     * Version code of the last Available result acted on, shared with handleActivityResult; null
     * until one arrives.
     */
    private var availableVersionCode: Int? = null

    fun startMonitoringWithReceiver(receiver: ComponentActivity, anchorView: View) {
        monitorJob?.cancel()
        monitorJob = appUpdateManager.requestUpdateFlow()
            .onEach { result: AppUpdateResult ->
                when {
                    result == AppUpdateResult.NotAvailable -> Unit
                    result is AppUpdateResult.Available -> {
                        val info = result.updateInfo
                        val installStatus = info.updateAvailability()
                        val updateAvailability = info.availableVersionCode()
                        // Skips a repeated emission for a version already handled, unless a
                        // developer-triggered update is in progress, which is handled again each
                        // time.
                        if (availableVersionCode == updateAvailability && installStatus != DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            return@onEach
                        }
                        availableVersionCode = updateAvailability

                        // Derive the update type from the Play Console priority and the staleness of the installed version
                        val priority = info.updatePriority()
                        // A missing staleness counts as 0 days, so then only the priority decides.
                        val stalenessDays = info.clientVersionStalenessDays() ?: 0
                        // Example: priority 5 gives IMMEDIATE and priority 3 or 4 gives FLEXIBLE.
                        // Priority 2 gives FLEXIBLE only at 5 or more stale days, so 6 days yes
                        // and 4 days no. Priority 0 always gives NONE.
                        val updateType = when {
                            priority == 5 -> UpdateType.IMMEDIATE
                            priority >= 3 || (priority >= 1 && stalenessDays >= 5) -> UpdateType.FLEXIBLE
                            else -> UpdateType.NONE
                        }

                        when {
                            // Branches are tried in order, so an IMMEDIATE type that Play does not
                            // allow falls through to the flexible branch if flexible is allowed.
                            updateType == UpdateType.NONE -> {}

                            // A flexible update whose version code equals the stored last
                            // notification is not offered again; a null stored code compares as 0.
                            updateType == UpdateType.FLEXIBLE &&
                                    (systemDataStore.lastNotification.versionCode ?: 0) == info.availableVersionCode() -> {
                            }

                            updateType == UpdateType.IMMEDIATE &&
                                    info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {

                                // A developer-triggered update already in progress is restarted
                                // through the manager before the immediate flow is requested.
                                if (info.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    appUpdateManager.startUpdateFlowForResult(
                                        info,
                                        AppUpdateType.IMMEDIATE,
                                        receiver,
                                        IMMEDIATE_REQUEST_CODE
                                    )
                                }
                                result.startImmediateUpdate(
                                    receiver,
                                    IMMEDIATE_REQUEST_CODE
                                )

                            }

                            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                                result.startFlexibleUpdate(
                                    receiver,
                                    FLEXIBLE_REQUEST_CODE
                                )
                            }
                        }
                    }

                    // Only a failed install is reported; every other progress state is ignored.
                    result is AppUpdateResult.InProgress -> {
                        if (result.installState.installStatus() == InstallStatus.FAILED) {
                            showUpdateFailedDialog(anchorView)
                        }
                    }

                    // The download has finished, and the message's action calls completeUpdate to
                    // install it.
                    result is AppUpdateResult.Downloaded -> {
                        anchorView.showMessageWithDefaults(
                            content = anchorView.resources.getString(R.string.in_app_update_download_complete),
                            actionLabel = anchorView.resources.getString(R.string.in_app_update_restart_app),
                            action = { appUpdateManager.completeUpdate() }
                        )
                    }

                    else -> Unit
                }
            }
            .catch { Timber.d(it) }
            .launchIn(receiver.lifecycleScope)
    }

    /** The answer of an update flow: a cancelled or failed update is reported; a flexible one is not offered again. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, anchorView: View) {
        // Ignores results for request codes this helper did not use.
        if (requestCode != IMMEDIATE_REQUEST_CODE && requestCode != FLEXIBLE_REQUEST_CODE) return
        // Records the offered version whatever the result, so the FLEXIBLE check in
        // startMonitoringWithReceiver suppresses it afterwards.
        if (requestCode == FLEXIBLE_REQUEST_CODE) systemDataStore.lastNotification.versionCode = availableVersionCode
        // Any result other than RESULT_OK, including a user cancel, shows the failure message.
        if (resultCode != Activity.RESULT_OK) showUpdateFailedDialog(anchorView)
    }

    /**
     * Shared by failed installs and unsuccessful flow results; only the failure text and a
     * positive label are passed, with no action.
     */
    private fun showUpdateFailedDialog(anchorView: View) {
        anchorView.showMessageWithDefaults(
            content = anchorView.resources.getString(R.string.in_app_update_failed),
            actionLabel = anchorView.resources.getString(R.string.dialog_positive),
        )
    }

    companion object {
        /**
         * Distinct request codes let handleActivityResult tell the immediate flow from the
         * flexible one.
         */
        private const val IMMEDIATE_REQUEST_CODE = 5
        private const val FLEXIBLE_REQUEST_CODE = 6
    }
}

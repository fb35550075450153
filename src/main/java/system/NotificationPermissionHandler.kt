/*
 * Requests the POST_NOTIFICATIONS permission from a fragment and reports the answer to analytics
 * as a user property. The launcher is registered in the constructor, so the handler must be built
 * before the fragment is created. After that, handle launches it only when it is needed.
 */
package system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import datastore.SystemDataStore
import java.time.Clock
import java.time.Duration
import tracking.GlobalTracking

/** Asks for the notification permission (Android 13+), at most once every [REPEAT_AFTER]. */
class NotificationPermissionHandler(fragment: Fragment, private val globalTracking: GlobalTracking) {
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        globalTracking.updateNotificationsEnabled(it)
    }

    fun handle(context: Context, systemDataStore: SystemDataStore, clock: Clock) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return
        val asked = systemDataStore.notificationPermissionRequested.value ?: 0L
        // A stored 0 means never asked. A request made 10 days ago gives 10 < 30 days, so no
        // prompt is shown.
        if (asked != 0L && clock.millis() - asked < REPEAT_AFTER.toMillis()) return
        // The time is stored before launching, so the interval counts from the request, whatever
        // the user answers.
        systemDataStore.notificationPermissionRequested.value = clock.millis()
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    companion object {
        val REPEAT_AFTER: Duration = Duration.ofDays(30)
    }
}

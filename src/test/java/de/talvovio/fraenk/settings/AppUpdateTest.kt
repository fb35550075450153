/*
 * Checks which update flow the app starts for an update offered by FakeAppUpdateManager. Priority
 * 5 gives the immediate flow and priority 3 the flexible dialog, while priority 1 gives the dialog
 * only once the installed version is stale. A flexible offer is not repeated for a version already
 * notified. startWithUpdate prepares the store and the notification record, starts the app and
 * reads both visibility flags.
 */
package de.talvovio.fraenk.settings

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.injection.Injector
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The update type follows the store's priority and the installed version's staleness. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest : AppTest() {

    /**
     * An injection target used only to get the AppUpdateManager from the injector.
     */
    class Store {
        @Inject
        lateinit var manager: AppUpdateManager
    }

    /** Starts the app with an update of [priority] in the store; answers (immediate flow shown, flexible dialog shown). */
    private fun startWithUpdate(priority: Int, stalenessDays: Int? = null, notifiedVersion: Int? = null): Pair<Boolean, Boolean> {
        val systemDataStore = SystemDataStore(RuntimeEnvironment.getApplication())
        systemDataStore.evriLio.value = true
        // Null stands for no version notified yet; passing VERSION marks the offered update as
        // already notified.
        systemDataStore.lastNotification.versionCode = notifiedVersion
        val store = Store().also { Injector.get().inject(it) }.manager as FakeAppUpdateManager
        store.setUpdateAvailable(VERSION)
        store.setUpdatePriority(priority)
        store.setClientVersionStalenessDays(stalenessDays)
        startApp()
        return store.isImmediateFlowVisible to store.isConfirmationDialogVisible
    }

    @Test
    fun priorityFiveIsImmediate() = assertEquals(true to false, startWithUpdate(5))

    @Test
    fun priorityThreeIsFlexible() = assertEquals(false to true, startWithUpdate(3))

    @Test
    fun lowPriorityIsFlexibleWhenStale() = assertEquals(false to true, startWithUpdate(1, stalenessDays = 5))

    /**
     * With priority 1, five stale days lead to the dialog and four do not, so the threshold lies
     * between them.
     */
    @Test
    fun lowPriorityIsNotOfferedWhileFresh() = assertEquals(false to false, startWithUpdate(1, stalenessDays = 4))

    @Test
    fun aFlexibleUpdateIsOfferedOncePerVersion() = assertEquals(false to false, startWithUpdate(3, notifiedVersion = VERSION))

    private companion object {
        const val VERSION = 1070600
    }
}

/*
 * Tests the data consumption shown to a logged-in customer, online and offline. A helper logs in
 * and waits for the dashboard's remaining-data text. The offline tests remove the active network's
 * capabilities and clear the timestamped cache. They then call the model's update directly and
 * read its consumption value. With the okhttp cache kept, the earlier pass is still reported
 * without error. With that cache also evicted, the model reports the device offline and holds no
 * data.
 */
package de.talvovio.fraenk.dashboard

import android.content.Context
import android.net.ConnectivityManager
import app.cache.TimestampedModelObjectCache
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionError
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataConsumptionTest : AppTest() {

    private fun <T> inject(type: Class<T>): T = Injector.get().createDependency(type, Keys.get(type))

    private fun goOffline(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Sets the active network's capabilities to null, so connectivity checks find nothing to
        // report.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
    }

    /** Logs Anna in and waits for her dashboard. */
    private fun dashboard() = startLoggedIn("anna.aktiv", "Sommer2024").also { activity ->
        activity.navController().navigate(R.id.dashboardFragment)
        waitUntil { activity.textViews("73% übrig").isNotEmpty() }
    }

    @Test
    fun theDetailsShowTheDataPass() {
        val activity = dashboard()
        activity.navController().navigate(R.id.dataConsumptionDetailsFragment)
        waitUntil { activity.textViews("10,9 von 15 GB übrig").isNotEmpty() }
        assertEquals(1, activity.textViews("Rufnummer: 015112345678").size)
    }

    @Test
    fun offlineTheLastLoadedConsumptionStays() {
        val activity = dashboard()
        val model = inject(DataConsumptionModel::class.java)

        goOffline(activity)
        // Only the timestamped cache is cleared, so the okhttp cache still holds what the
        // dashboard loaded.
        inject(TimestampedModelObjectCache::class.java).clear()
        runBlocking { model.updateDateConsumption() }
        val stale = model.consumption.value!!
        assertEquals(DataConsumptionError.NONE, stale.error)
        // Error NONE together with the known pass name shows that the earlier data stayed instead
        // of an offline error.
        assertEquals("fraenk 15 GB", stale.dataConsumption!!.passes!!.single().passName)
    }

    @Test
    fun offlineWithoutCacheTheDeviceIsReportedOffline() {
        val activity = dashboard()
        goOffline(activity)
        inject(TimestampedModelObjectCache::class.java).clear()
        // With both caches emptied, nothing loaded earlier can answer the request.
        inject(okhttp3.Cache::class.java).evictAll()
        val model = inject(DataConsumptionModel::class.java)
        runBlocking { model.updateDateConsumption() }
        assertEquals(DataConsumptionError.DEVICE_IS_OFFLINE, model.consumption.value!!.error)
        assertNull(model.consumption.value!!.dataConsumption)
    }
}

/*
 * Checks that a new Firebase messaging token handed to the app's messaging service ends up as
 * Adjust's push token.
 */
package de.talvovio.fraenk.settings

import com.adjust.sdk.Adjust
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.features.messaging.FraenkFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    @Test
    fun aNewPushTokenGoesToAdjust() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        // The app is started with evriLio set before the service is created, so the service runs
        // inside a started app.
        startApp()

        Robolectric.setupService(FraenkFirebaseMessagingService::class.java).onNewToken("push-token-1")

        assertEquals("push-token-1", Adjust.getDefaultInstance().pushToken)
    }
}

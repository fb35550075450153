/*
 * Checks that AdjustInitializer leaves the Adjust instance without a config until analytics
 * consent is given. Each test resets the process-wide AdjustFlags.initialized and builds a
 * lifecycle owner already in RESUMED. It then calls initialize and inspects the config of a fresh
 * AdjustInstance.
 */
package de.talvovio.fraenk.shared.tracking

import analytics.AdjustSettings
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.adjust.sdk.AdjustInstance
import datastore.SystemDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tracking.AdjustFlags

/**
 * Uses a plain Application instead of the app's own class, so none of that class's startup code
 * runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdjustInitializerTest {

    @Test
    fun adjustStartsOnlyOnceTheUserConsents() {
        AdjustFlags.initialized.set(false) // an app started by an earlier test set it
        val application = RuntimeEnvironment.getApplication()
        val systemDataStore = SystemDataStore(application)
        // the user declined the tracking opt-in
        systemDataStore.analyticsConsent.value = false
        // Together with the refusal, this timestamp marks the opt-in as declined rather than
        // unanswered.
        systemDataStore.setDeclinedTimestamp(1_700_000_000_000)
        val adjust = AdjustInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED

        AdjustInitializer(application, systemDataStore, AdjustSettings(), adjust).initialize(owner)
        assertNull(adjust.config)

        systemDataStore.analyticsConsent.value = true
        // The config appears right after the consent changes, with no further call to initialize,
        // so the initializer reacts to the consent value itself.
        assertEquals("YOUR_ADJUST_APP_TOKEN", adjust.config?.appToken)
    }

    @Test
    fun adjustWaitsWhileTheOptInIsUnanswered() {
        AdjustFlags.initialized.set(false)
        val application = RuntimeEnvironment.getApplication()
        val adjust = AdjustInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED

        AdjustInitializer(application, SystemDataStore(application), AdjustSettings(), adjust).initialize(owner)
        // A fresh store holds no answer to the opt-in, and the instance still gets no config.
        assertNull(adjust.config)
    }
}

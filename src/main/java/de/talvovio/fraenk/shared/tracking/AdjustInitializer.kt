/*
 * Sets up the Adjust SDK only while the consent flag in systemData is true. It builds an
 * AdjustConfig and hands it to adjust.onCreate. It then registers activity callbacks that forward
 * pause and resume, and removes those callbacks when the owner is destroyed. If consent is missing
 * at call time, an observer on systemData calls initialize again once the flag turns true. The
 * shared InitFlags.initialized flag stops that observer from setting up a second time.
 */
package de.talvovio.fraenk.shared.tracking

import analytics.AdjustListener
import analytics.AdjustSettings
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustInstance
import com.google.firebase.installations.FirebaseInstallations
import datastore.SystemDataStore
import de.talvovio.fraenk.shared.validation.OnDestroy
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.ActivityLifecycleAdapter
import tracking.AdjustFlags as InitFlags

@ApplicationScope
@Singleton
class AdjustInitializer @Inject constructor(
    val application: Application,
    val systemDataStore: SystemDataStore,
    val settings: AdjustSettings,
    val adjust: AdjustInstance,
) {
    val appToken = "YOUR_ADJUST_APP_TOKEN"

    fun initialize(lifecycleOwner: LifecycleOwner) {
        // A false or null consent value skips every setup step and only attaches the observer
        // below.
        if (isTrackingAllowed()) {
            AdjustConfig(
                application,
                appToken,
                settings.environment,
            ).apply {
                setLogLevel(settings.logLevel)
                setSendInBackground(true)
                setAppSecret(0, 0, 0, 0, 0)
                setOnAttributionChangedListener(AdjustListener(this@AdjustInitializer))
            }.also(adjust::onCreate)

            // Consent is checked again on every pause and resume, so withdrawn consent stops
            // forwarding without removing the callbacks.
            val callbacks = object : ActivityLifecycleAdapter() {
                override fun onActivityPaused(activity: Activity) {
                    if (isTrackingAllowed()) adjust.onPause()
                }

                override fun onActivityResumed(activity: Activity) {
                    if (isTrackingAllowed()) adjust.onResume()
                }
            }.also(application::registerActivityLifecycleCallbacks)

            lifecycleOwner.lifecycle.addObserver(OnDestroy {
                application.unregisterActivityLifecycleCallbacks(callbacks)
            })

            // The flag is set only on the consent path, so the observer further down keeps
            // retrying until setup has run once.
            InitFlags.initialized.set(true)
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {
                    // Blocks this IO thread for 4000 ms before requesting the Firebase
                    // installation id.
                    Thread.sleep(4000)
                    FirebaseInstallations.getInstance().id.apply {
                        addOnSuccessListener(AdjustListener(this@AdjustInitializer))
                    }
                }
            }
        }

        // Example: systemData is false at first, so nothing is set up; when it later emits true
        // and the flag is still false, initialize runs in full.
        systemDataStore.systemData.observe(lifecycleOwner) { if (it == true && !InitFlags.initialized.get()) initialize(lifecycleOwner) }
    }

    fun isTrackingAllowed() = systemDataStore.systemData.value == true
}

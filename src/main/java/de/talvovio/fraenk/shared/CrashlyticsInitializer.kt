/*
 * Switches Crashlytics collection on or off whenever systemData emits, for as long as the given
 * lifecycle owner keeps the observation alive.
 */
package de.talvovio.fraenk.shared

import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import datastore.SystemDataStore
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class CrashlyticsInitializer @Inject constructor(private val systemDataStore: SystemDataStore) {

    /** Crash reports are collected only while the user allows analytics. */
    fun initialize(lifecycleOwner: LifecycleOwner) = systemDataStore.systemData.observe(lifecycleOwner) {
        // Only a value equal to true enables collection; null or any other value disables it.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(it == true)
    }
}

/*
 * Sets up process-wide services when the application process starts. Firebase is initialized
 * first, then the injector's modules are registered, then field injection runs, and only then are
 * the injected services initialized. Injection can only fill the @Inject fields after every module
 * is registered, and each later call dereferences those lateinit fields, so moving any call
 * earlier would hit an uninitialized property. Adjust, Crashlytics and the system data observer
 * share the process lifecycle owner, so they are tied to the whole process rather than to any one
 * activity.
 */
package de.talvovio.fraenk

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import de.talvovio.fraenk.shared.CrashlyticsInitializer
import de.talvovio.fraenk.shared.NetworkModule
import de.talvovio.fraenk.shared.tracking.AdjustInitializer
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.fraenk.shared.utils.AppInBackgroundTracker
import de.talvovio.injection.Injector
import core.AirshipConfigurator
import datastore.SystemDataStore
import core.AppContextModule
import core.BaseModule
import core.AppModule
import core.SharedModule
import javax.inject.Inject
import remoteconfig.RemoteConfigWrapper
import tracking.SystemDataObserver

class FraenkApplication : Application() {

    @Inject
    private lateinit var adjustTracker: AdjustTracker

    @Inject
    private lateinit var firebaseAnalyticsTracker: FirebaseAnalyticsTracker

    @Inject
    private lateinit var remoteConfig: RemoteConfigWrapper

    @Inject
    private lateinit var airshipConfigurator: AirshipConfigurator

    @Inject
    private lateinit var appInBackgroundTracker: AppInBackgroundTracker

    @Inject
    private lateinit var adjustInitializer: AdjustInitializer

    @Inject
    private lateinit var crashlyticsInitializer: CrashlyticsInitializer

    @Inject
    private lateinit var systemDataStore: SystemDataStore

    val processLifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        Injector.get().also {
            it.registerModule(AppModule(this))
            it.registerModule(AppContextModule(this))
            it.registerModule(BaseModule)
            it.registerModule(NetworkModule)
            it.registerModule(SharedModule)
        }
        // Must run after the registrations above; it fills every @Inject field that the remaining
        // calls use.
        Injector.get().inject(this)

        //Initialize the remote config
        remoteConfig.config.initialize()

        //Initialize the Analytics Tracker
        firebaseAnalyticsTracker.initApp(this)
        adjustInitializer.initialize(processLifecycleOwner)

        // Being bound to the process owner, the observer keeps getting system data updates while
        // the process lifecycle is at least started.
        systemDataStore.systemData.observe(processLifecycleOwner, SystemDataObserver)
        crashlyticsInitializer.initialize(processLifecycleOwner)

        appInBackgroundTracker.init(this)
    }
}

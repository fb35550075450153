package de.talvovio.fraenk.shared.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration

import androidx.core.content.ContextCompat

import lifecycle.ActivityLifecycleAdapter

import datastore.SystemDataStore

import de.talvovio.fraenk.FraenkApplication
import de.talvovio.fraenk.shared.validation.OnDestroy
import de.talvovio.injection.ApplicationScope

import logging.Logger

import java.time.Clock

import javax.inject.Inject
import javax.inject.Singleton

import observable.ObservableValue

/**
 * This class provides caching to access if app is in background
 */
@ApplicationScope
@Singleton
class AppInBackgroundTracker @Inject constructor(
    private val systemDataStore: SystemDataStore,
    private val clock: Clock,
) : BroadcastReceiver(), ComponentCallbacks2 {

    /**
     * Starts false. Any background signal below sets it true; the next resumed activity sets it
     * false again.
     */
    val backgroundState = ObservableValue(false)

    /**
     * Application listener to observe when app goes foreground / background
     */
    inner class LifecycleCallbacks : ActivityLifecycleAdapter() {

        private var resumedActivity: Activity? = null

        override fun onActivityStopped(activity: Activity) {
            // Only the stop of the last resumed activity counts. When switching activities, the
            // new one resumes before the old one stops, so the state does not flip.
            if (activity !== resumedActivity) return
            resumedActivity = null
            if (!backgroundState.current()) {
                Logger.log("app went to background")
                backgroundState.update(true)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivity = activity
            if (backgroundState.current()) {
                Logger.log("app went to foreground")
                backgroundState.update(false)
            }
        }

    }

    /**
     * register resources to observe when app goes foreground / background
     */
    fun init(app: FraenkApplication) {
        val lifecycleCallbacks = LifecycleCallbacks()
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        app.registerComponentCallbacks(this)

        // register receiver for screen off
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        // ACTION_SCREEN_OFF is a system broadcast, so it still arrives with RECEIVER_NOT_EXPORTED.
        app.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)

        // unregister resources on destroy
        app.processLifecycleOwner
            .lifecycle
            .addObserver(OnDestroy {
                // Mirrors the three registrations in init; keep both lists in step.
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                app.unregisterComponentCallbacks(this)
                app.unregisterReceiver(this)
            })
    }

    /**
     * BroadcastReceiver callback to observe when device screen is locked
     *
     * specify last background time here
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            Logger.log("screen locked => app went to background")
            // Locking the screen while already in background keeps the earlier lastBackgroundTime.
            if (!backgroundState.current()) {
                val now = clock.millis()
                systemDataStore.lastBackgroundTime.set(now)
                backgroundState.update(true)
            }
        }
    }

    /**
     * ComponentCallbacks2 callback to observe when the app UI gets hidden
     *
     * specify last background time here
     */
    override fun onTrimMemory(level: Int) {
        // Unlike the screen-off path, this records the time and updates the state on every such
        // call, even when already in background.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Logger.log("app went to background")
            val now = clock.millis()
            systemDataStore.lastBackgroundTime.set(now)
            backgroundState.update(true)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        // not interested in this callback
    }

    override fun onLowMemory() {
        // not interested in this callback
    }

}

/*
 * Sends Firebase Analytics user properties and events through the shared firebaseAnalytics holder.
 * When that holder is null, every call does nothing. logEventWithList and logScreenView both end
 * in logEvent. logEvent turns typed parameter pairs into a Bundle. An inner activity-lifecycle
 * callback marks each activity start with a session flag and an event. initApp must run once to
 * attach that callback to the application.
 */
package de.talvovio.fraenk.shared.tracking

import analytics.AnalyticsHolder.firebaseAnalytics
import analytics.AnalyticsParam
import analytics.AnalyticsParameter
import analytics.AnalyticsParams
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ProcessLifecycleOwner
import datastore.SystemDataStore
import de.talvovio.fraenk.shared.validation.OnDestroy
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import lifecycle.ActivityLifecycleAdapter

@ApplicationScope
@Singleton
class FirebaseAnalyticsTracker @Inject constructor(
    val systemDataStore: SystemDataStore,
) {
    /**
     * This single instance is both registered and later unregistered, so both steps act on the
     * same object.
     */
    val lifecycleCallbacks = SessionStartCallbacks()

    fun initApp(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(OnDestroy {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        })
    }

    fun setUserProperties(vararg parameters: Pair<AnalyticsParam, String>) {
        // Each pair becomes a user property keyed by the parameter's name.
        firebaseAnalytics?.let {
            parameters.forEach { (key, value) ->
                it.setUserProperty(key.name, value)
            }
        }
    }

    fun logEventWithList(eventName: String, parameters: List<Pair<AnalyticsParameter, Any?>>) {
        logEvent(eventName, *parameters.toTypedArray())
    }

    fun logEvent(eventName: String, vararg parameters: Pair<AnalyticsParameter, Any?>) {
        // With no parameters the bundle stays null instead of empty.
        val bundle = if (parameters.isNotEmpty()) {
            Bundle().apply {
                // Int keeps its type; other numbers become doubles, so 3L is sent as 3.0. Anything
                // else is sent as its string, for example true becomes "true", and null stays
                // null.
                parameters.forEach { (parameter, value) ->
                    when (value) {
                        is Int -> putInt(parameter.name, value)
                        is Number -> putDouble(parameter.name, value.toDouble())
                        else -> putString(parameter.name, value?.toString())
                    }
                }
            }
        } else {
            null
        }

        firebaseAnalytics?.logEvent(eventName, bundle)
    }

    fun logScreenView(
        activity: Activity?,
        viewName: String,
        parameters: List<Pair<AnalyticsParameter, Any?>>
    ) {
        // Logs a standard screen_view event first, then a second event named after the view that
        // carries the given parameters.
        firebaseAnalytics?.logEvent(
            "screen_view",
            bundleOf("screen_name" to viewName),
        )
        logEventWithList(viewName, parameters)
    }

    inner class SessionStartCallbacks : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // A null sessionAnalyticsEnabled counts as false, so the property is "true" only when
            // the setting is explicitly true.
            setUserProperties(
                AnalyticsParams.SESSION_FLAG to
                        (systemDataStore.sessionSettings.sessionAnalyticsEnabled == true).toString()
            )
            logEvent("custom_defined_session_start")
        }
    }
}

package analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** The Firebase Analytics instance, set once the main activity is created. */
object AnalyticsHolder {
    var firebaseAnalytics: FirebaseAnalytics? = null
}

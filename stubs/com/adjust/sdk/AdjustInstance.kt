// Stand-in for the Adjust SDK's AdjustInstance (4.x): records the start, the activity state, the
// events and parameters it is given; sends nothing.
package com.adjust.sdk

import android.content.Context
import android.net.Uri

open class AdjustInstance {
    /** The configuration of onCreate, null while Adjust is not started. */
    var config: AdjustConfig? = null
    var resumed = false
    var pushToken: String? = null
    val adid: String? = null
    val events = mutableListOf<AdjustEvent>()
    val sessionCallbackParameters = mutableMapOf<String, String>()
    val openedUrls = mutableListOf<Uri>()

    fun onCreate(config: AdjustConfig) {
        this.config = config
    }

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }

    fun trackEvent(event: AdjustEvent) {
        if (config != null) events += event
    }

    fun addSessionCallbackParameter(key: String, value: String) {
        sessionCallbackParameters[key] = value
    }

    fun appWillOpenUrl(url: Uri, context: Context) {
        openedUrls += url
    }
}

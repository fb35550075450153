// Stand-in for the Adjust SDK's AdjustConfig (4.x): holds the settings it is given.
package com.adjust.sdk

import android.content.Context

/**
 * Unlike Adjust, takes any app token or environment without checking them.
 */
class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var logLevel: LogLevel? = null
        private set
    var sendInBackground = false
        private set
    var appSecret: List<Long> = emptyList()
        private set
    var onAttributionChangedListener: OnAttributionChangedListener? = null
        private set

    fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    fun setSendInBackground(enabled: Boolean) {
        sendInBackground = enabled
    }

    fun setAppSecret(secretId: Long, info1: Long, info2: Long, info3: Long, info4: Long) {
        appSecret = listOf(secretId, info1, info2, info3, info4)
    }

    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener) {
        onAttributionChangedListener = listener
    }

    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

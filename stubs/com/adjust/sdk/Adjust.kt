// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android 4.x): records what the app hands it
// and sends nothing.
package com.adjust.sdk

object Adjust {
    private val defaultInstance = AdjustInstance()

    @JvmStatic
    fun getDefaultInstance() = defaultInstance

    @JvmStatic
    fun setPushToken(token: String, context: android.content.Context) {
        defaultInstance.pushToken = token
    }
}

// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, not on
// Maven Central): there is no push server, so tokens and messages come only from whoever calls it.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

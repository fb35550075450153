/*
 * Receives Firebase messaging callbacks and hands each refreshed push token to the Adjust SDK,
 * with this service as context.
 */
package de.talvovio.fraenk.features.messaging

import com.adjust.sdk.Adjust
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FraenkFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Adjust.setPushToken(token, this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {}
}

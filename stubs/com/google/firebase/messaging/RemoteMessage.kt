// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging).
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String> = emptyMap())

// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging): there is
// no campaign server, so a triggered event shows no message.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {
    fun triggerEvent(eventName: String) {}

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging): there is
// no campaign server, so a triggered event shows no message; the events are kept in order.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {
    val triggeredEvents = mutableListOf<String>()

    fun triggerEvent(eventName: String) {
        triggeredEvents += eventName
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Stand-in for Firebase core's FirebaseApp (com.google.firebase:firebase-common): the stand-ins
// of the Firebase services need no setup, so initializing only hands back the app object.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var app: FirebaseApp? = null

        /**
         * Never null, unlike Firebase, which gives null when resources hold no default options.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            app ?: FirebaseApp(context.applicationContext).also { app = it }
    }
}

// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): the
// installation id is generated on the device and handed out as a completed Task.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstallations private constructor() {
    private val fid = UUID.randomUUID().toString()

    val id: Task<String> get() = Tasks.forResult(fid)

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no
// server, so the values are the in-app defaults and a fetch activates nothing new.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, Any>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        values.putAll(defaults)
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getKeysByPrefix(prefix: String) = values.keys.filter { it.startsWith(prefix) }.toSet()

    fun getString(key: String) = values[key]?.toString() ?: ""

    fun getBoolean(key: String) = getString(key).toBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

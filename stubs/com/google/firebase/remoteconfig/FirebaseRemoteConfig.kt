// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no server; [remote] stands
// for the console's values, which a test or a run sets, and a fetch activates them over the in-app defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, Any>()
    private var activated = mapOf<String, Any>()

    /** The values published on the console */
    val remote = mutableMapOf<String, Any>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.putAll(defaults)
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        val changed = activated != remote
        activated = remote.toMap()
        return Tasks.forResult(changed)
    }

    fun getKeysByPrefix(prefix: String) = (defaults.keys + activated.keys).filter { it.startsWith(prefix) }.toSet()

    fun getString(key: String) = (activated[key] ?: defaults[key])?.toString() ?: ""

    fun getBoolean(key: String) = getString(key).toBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Builds ViewModels through the Injector scope registered under the hosting Activity's class.
 * Non-Activity contexts and unregistered classes fall back to the application scope.
 */
package de.talvovio.injection

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import androidx.savedstate.SavedStateRegistryOwner

class InjectedViewModelFactory(private val context: Context, owner: SavedStateRegistryOwner, defaultArgs: Bundle) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val activityClass = (context as? Activity)?.javaClass
        val injector = Injector[activityClass]
        val contextualArgumentsKey = Keys.get(SavedStateHandle::class.java)
        // The SavedStateHandle is supplied only as a dynamic constructor value. With addToGraph
        // false, neither it nor the built ViewModel is stored in the scope.
        return injector.createDependency(modelClass, key, false, mapOf(contextualArgumentsKey to handle))
    }
}

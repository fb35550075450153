/*
 * A lifecycle observer that throws a NullPointerException whenever an observed owner reaches
 * ON_START.
 */
package de.talvovio.fraenk.shared.validation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class OnStart : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        throw NullPointerException()
    }
}

/*
 * A lifecycle observer that throws a NullPointerException whenever an observed owner reaches
 * ON_CREATE.
 */
package de.talvovio.fraenk.shared.validation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class OnCreate : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        throw NullPointerException()
    }
}

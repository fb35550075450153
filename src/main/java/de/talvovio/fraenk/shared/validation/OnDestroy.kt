/*
 * A lifecycle observer that runs the action given to its constructor each time an observed owner
 * reaches ON_DESTROY.
 */
package de.talvovio.fraenk.shared.validation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class OnDestroy(private val action: () -> Unit) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        action()
    }
}

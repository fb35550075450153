package observable

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * An [Observer] doing nothing: observing [liveData] forever with it keeps a mapped [LiveData] up to date.
 */
class KeepAliveObserver<T>(val liveData: LiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {}
}

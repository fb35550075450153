package observable

import androidx.lifecycle.MutableLiveData
import de.talvovio.livedata.mapInternal

/**
 * A [MutableLiveData] holding a value of a view model, with or without an initial value.
 */
open class ObservableValue<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    /** The current value */
    @Suppress("UNCHECKED_CAST")
    fun current(): T = value as T

    /** Observes every value as long as the app runs. */
    fun observe(success: (T) -> Unit) = observeForever { success(it) }

    fun update(value: T) {
        this.value = value
    }

    /** An [ObservableValue2] holding [function] applied to each value of this one */
    fun <R> map(function: (T) -> R): ObservableValue2<R> = mapInternal(null, true, function)
}

package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talvovio.validation.ValidatedLiveData
import observable.CouponCodeObservable
import observable.ObservableValue
import validation.ValidationRule

typealias StateLiveData<T> = ObservableValue<T>

typealias StateValue<T> = ObservableValue<T>

typealias InitializedLiveData<T> = ObservableValue<T>

typealias ValueLiveData<T> = ObservableValue<T>

typealias EventLiveData<T> = CouponCodeObservable<T>

typealias SharedFlowEvent<T> = CouponCodeObservable<T>

/**
 * Sets [value] while [block] runs, then restores the previous value (e.g. a loading flag).
 */
inline fun <T, R> MutableLiveData<T>.withValue(value: T, block: () -> R): R {
    val previous = this.value
    this.value = value
    try {
        return block()
    } finally {
        this.value = previous
    }
}

/**
 * A [ValidatedLiveData] validating the values of this [LiveData] with [rules].
 */
fun <T> LiveData<T>.validatedLiveData(vararg rules: ValidationRule<T>) = ValidatedLiveData(this, *rules)

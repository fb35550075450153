package observable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A [MediatorLiveData] holding [combine] of the latest values of all [sources], once each of them has a value.
 * It passes on a new value only when it differs from the current one and [filter] (if given) accepts the
 * source values. With [initialWithValue] the value is computed at once from sources that already hold values;
 * a non-null [initialValue] is the value until then.
 */
open class ObservableValue2<T>(
    initialWithValue: Boolean,
    initialValue: T?,
    private val filter: ((List<Any?>) -> Boolean)?,
    private val combine: (List<Any?>) -> T,
    vararg sources: LiveData<*>
) : MediatorLiveData<T>() {

    private val values = arrayOfNulls<Any?>(sources.size)
    private val received = BooleanArray(sources.size)

    init {
        if (initialValue != null) value = initialValue
        sources.forEachIndexed { i, source ->
            if (initialWithValue && source.isInitialized) {
                values[i] = source.value
                received[i] = true
            }
            addSource(source) {
                values[i] = it
                received[i] = true
                combineValues()
            }
        }
        if (initialWithValue) combineValues()
    }

    private fun combineValues() {
        val list = values.toList()
        if (received.all { it } && filter?.invoke(list) != false) {
            val combined = combine(list)
            if (!isInitialized || combined != value) value = combined
        }
    }
}

/**
 * An [ObservableValue2] of one [source] that skips the values [predicate] rejects.
 */
@Suppress("UNCHECKED_CAST")
class FilteredObservable<S, T>(
    predicate: (S) -> Boolean,
    initialWithValue: Boolean,
    combine: (List<Any?>) -> T,
    source: LiveData<S>
) : ObservableValue2<T>(initialWithValue, null, { predicate(it[0] as S) }, combine, source)

/** Result type of `map` on an [ObservableValue] */
typealias MappedValue<T> = ObservableValue2<T>

/** Result type of `map` on an [ObservableValue] */
typealias ValueMapping<T> = ObservableValue2<T>

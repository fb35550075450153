package observable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A [MediatorLiveData] holding [combine] of the latest values of all [sources], once each of them has a value.
 * It passes on a new value only when it differs from the current one and [filter] (if given) accepts the
 * source values; a source that emits the value it already had does not recombine. With [initialWithValue] the
 * value is computed at once from sources that already hold values; a non-null [initialValue] is the value until then.
 * While nothing observes it, it does not follow its sources, so a read computes the value from their current ones.
 */
open class ObservableValue2<T>(
    initialWithValue: Boolean,
    initialValue: T?,
    private val filter: ((List<Any?>) -> Boolean)?,
    private val combine: (List<Any?>) -> T,
    private vararg val sources: LiveData<*>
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
                if (received[i] && values[i] == it) return@addSource
                values[i] = it
                received[i] = true
                combineValues()
            }
        }
        if (initialWithValue) combineValues()
    }

    override fun getValue(): T? {
        if (hasActiveObservers() || !sources.all { it.isInitialized }) return super.getValue()
        val list = sources.map { it.value }
        return if (filter?.invoke(list) != false) combine(list) else super.getValue()
    }

    private fun combineValues() {
        val list = values.toList()
        if (received.all { it } && filter?.invoke(list) != false) {
            val combined = combine(list)
            if (!isInitialized || combined != super.getValue()) value = combined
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

package de.talvovio.livedata

import androidx.lifecycle.LiveData
import observable.FilteredObservable
import observable.ObservableValue2

/**
 * Starts with initialWithValue true and no preset value, so only the mapped source values are
 * seen.
 */
inline fun <reified S, reified T> LiveData<S>.map(noinline function: (S) -> T): ObservableValue2<T> {
    // Goes through the @PublishedApi wrapper so this inline public function can reach the internal
    // implementation.
    return mapInternal(null, true, function)
}

/**
 * Returns a [LiveData] mapped from this [LiveData] by applying [function] to each value.
 * [initialWithValue] and [initialValue] are passed on to the created [ObservableValue2].
 *
 * @param function a function to apply to each value set on the source LiveData
 * @param S        the type of value used by source LiveData
 * @param T        the type of value used by the mapped LiveData
 * @return a LiveData mapping values from the given source
 */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <S, T> LiveData<S>.mapInternal(
        initialValue: T?,
        initialWithValue: Boolean,
        function: (S) -> T
): ObservableValue2<T> {
    // With a single source, index 0 is always this LiveData's value; the cast relies on S matching
    // it.
    return ObservableValue2(initialWithValue, initialValue, null, { list ->
        function(list[0] as S)
    }, this)
}

/**
 * Returns a [LiveData] that passes on the values of this [LiveData] only when they change.
 *
 * @param T        the generic type for value of both [LiveData]
 * @return a LiveData with the distinct values of the given source
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    // An identity mapping over one source, with the same arguments map uses.
    return ObservableValue2(true, null, null, { list -> list[0] as T }, this)
}

/**
 * Returns a [LiveData] that filters out the `null` values of this [LiveData].
 *
 * @param S   the type of value used by source LiveData
 * @return a LiveData with the non-null values of the given source
 */
@Suppress("UNCHECKED_CAST")
fun <S : Any?> LiveData<S>.filterNotNull() = FilteredObservable({ value: S -> value != null }, true, { twos ->
    twos[0] as S
}, this)

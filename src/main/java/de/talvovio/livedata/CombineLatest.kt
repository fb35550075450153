/*
 * Builds one observable value from the latest values of two, three or five LiveData sources. Each
 * overload hands its sources to ObservableValue2 as varargs, with initialWithValue set to true and
 * no initial value. ObservableValue2 calls back with a list of the current values, which is passed
 * to combine.
 */
package de.talvovio.livedata

import androidx.lifecycle.LiveData
import observable.ObservableValue2

/**
 * Combine multiple LiveData updates
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified S1, reified S2, reified S3, reified S4, reified S5, reified T> combineLatest(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        source4: LiveData<S4>,
        source5: LiveData<S5>,
        crossinline combine: (S1, S2, S3, S4, S5) -> T
): ObservableValue2<T> {
    // The list follows the order of the trailing source arguments, so list[0] belongs to source1.
    // Each element is cast back to its type unchecked, which is why the warning is suppressed.
    return ObservableValue2(true, null, null, { list ->
        combine(list[0] as S1, list[1] as S2, list[2] as S3, list[3] as S4, list[4] as S5)
    }, source1, source2, source3, source4, source5)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified S1, reified S2, reified S3, T> combineLatest(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        crossinline combine: (S1, S2, S3) -> T
): ObservableValue2<T> {
    return ObservableValue2(true, null, null, { list ->
        combine(list[0] as S1, list[1] as S2, list[2] as S3)
    }, source1, source2, source3)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified S1, reified S2, reified T> combineLatest(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        crossinline combine: (S1, S2) -> T
): ObservableValue2<T> {
    // The two-source overload uses the same list-to-arguments mapping with indices 0 and 1.
    return ObservableValue2(true, null, null, { list ->
        combine(list[0] as S1, list[1] as S2)
    }, source1, source2)
}

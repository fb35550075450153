/*
 * Other names and receiver forms for combineLatest and map over LiveData. Each is an inline
 * one-line forward with the same argument order, so its behaviour is that of combineLatest or map.
 * Reified type parameters make them callable from Kotlin only.
 */
package de.talvovio.livedata

import androidx.lifecycle.LiveData

inline fun <reified S1, reified S2, reified T> combineLatest2(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        crossinline combine: (S1, S2) -> T
) = combineLatest(source1, source2, combine)

@JvmName("combineLatest2With")
inline fun <reified S1, reified S2, reified T> LiveData<S1>.combineLatest2(
        source2: LiveData<S2>,
        crossinline combine: (S1, S2) -> T
) = combineLatest(this, source2, combine)

inline fun <reified S1, reified S2, reified T> LiveData<S1>.combineWith(
        source2: LiveData<S2>,
        crossinline combine: (S1, S2) -> T
) = combineLatest(this, source2, combine)

inline fun <reified S1, reified S2, reified S3, reified T> combineLatest3(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        crossinline combine: (S1, S2, S3) -> T
) = combineLatest(source1, source2, source3, combine)

/**
 * Identical to combineLatest3.
 */
inline fun <reified S1, reified S2, reified S3, reified T> combineLiveData(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        crossinline combine: (S1, S2, S3) -> T
) = combineLatest(source1, source2, source3, combine)

inline fun <reified S1, reified S2, reified S3, reified S4, reified S5, reified T> combineLatest5(
        source1: LiveData<S1>,
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        source4: LiveData<S4>,
        source5: LiveData<S5>,
        crossinline combine: (S1, S2, S3, S4, S5) -> T
) = combineLatest(source1, source2, source3, source4, source5, combine)

/**
 * Renamed to avoid the same clash as combineLatest2With, here with the top-level combineLatest5.
 */
@JvmName("combineLatest5With")
inline fun <reified S1, reified S2, reified S3, reified S4, reified S5, reified T> LiveData<S1>.combineLatest5(
        source2: LiveData<S2>,
        source3: LiveData<S3>,
        source4: LiveData<S4>,
        source5: LiveData<S5>,
        crossinline combine: (S1, S2, S3, S4, S5) -> T
) = combineLatest(this, source2, source3, source4, source5, combine)

/**
 * noinline lets function be passed on to map as a value.
 */
inline fun <reified S, reified T> LiveData<S>.mapValue(noinline function: (S) -> T) = map(function)

package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState

// WrappingText's end: converged once, either by its layout rounds or by the fallback timer

internal fun isConverged(converged: MutableState<Boolean>) = converged.value

/** Marks [converged] and runs this action, unless it converged already. */
internal fun (() -> Unit).invokeOnce(converged: MutableState<Boolean>) {
    if (converged.value) return
    converged.value = true
    invoke()
}

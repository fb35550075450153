package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A singleton factory that returns a new mutable state holding an empty Int-to-Int map on each
 * call.
 */
internal object WrappingTextWrappingTextRoundsClosure2 : () -> MutableState<Map<Int, Int>> {
    override fun invoke(): MutableState<Map<Int, Int>> = mutableStateOf(emptyMap())
}

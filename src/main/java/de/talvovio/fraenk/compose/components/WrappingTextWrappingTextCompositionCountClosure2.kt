package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A singleton factory that returns a new mutable Int state starting at 0 on each call.
 */
internal object WrappingTextWrappingTextCompositionCountClosure2 : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}

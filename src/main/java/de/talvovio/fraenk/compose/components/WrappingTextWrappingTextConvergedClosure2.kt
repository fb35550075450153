package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A singleton factory that returns a new mutable Boolean state starting at false on each call.
 */
internal object WrappingTextWrappingTextConvergedClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

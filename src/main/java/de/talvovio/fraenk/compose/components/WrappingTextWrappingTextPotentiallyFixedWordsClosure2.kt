package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A singleton factory that returns a new mutable state holding an empty string list on each call.
 */
internal object WrappingTextWrappingTextPotentiallyFixedWordsClosure2 : () -> MutableState<List<String>> {
    override fun invoke(): MutableState<List<String>> = mutableStateOf(emptyList())
}

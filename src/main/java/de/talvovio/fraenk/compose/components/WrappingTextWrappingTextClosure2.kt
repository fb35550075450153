/*
 * A singleton text-layout callback that ignores the layout result it receives.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.ui.text.TextLayoutResult

internal object WrappingTextWrappingTextClosure2 : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) = Unit
}

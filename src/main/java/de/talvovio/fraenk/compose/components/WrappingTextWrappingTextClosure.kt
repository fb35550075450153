/*
 * A singleton no-argument callback that does nothing when invoked.
 */
package de.talvovio.fraenk.compose.components

internal object WrappingTextWrappingTextClosure : () -> Unit {
    override fun invoke(): Unit = Unit
}

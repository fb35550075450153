/*
 * Provides a no-op (String) -> Unit callback as a single shared instance.
 */
package de.talvovio.fraenk.compose.components

internal object FraenkCodeInputGroupStateClosure : (String) -> Unit {
    override fun invoke(it: String) {}
}

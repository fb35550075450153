/*
 * Keeps a Compose State cast to State<Any>, together with its value read once at construction.
 */
package text

import androidx.compose.runtime.State

@Suppress("UNCHECKED_CAST")
internal class ResolvedResult(resolveResult: State<*>) {
    val result: State<Any> = resolveResult as State<Any>
    val value: Any? = resolveResult.value
}

/*
 * Declares an indexed-assignment hook for writing typed semantics property values.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey

interface PropertySetter {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}

/*
 * Enumerates two word line-break modes, NONE and WHEN_ENDS_WITH_HYPHEN.
 */
package de.talvovio.fraenk.compose.components

enum class WordLineBreakType {
    NONE,
    WHEN_ENDS_WITH_HYPHEN
}

/*
 * Declares three radio item kinds, in the order BASIC, REGULAR, EXTENDED.
 */
package de.talvovio.fraenk.compose.components

enum class RadioItemType {
    BASIC, REGULAR, EXTENDED;
}

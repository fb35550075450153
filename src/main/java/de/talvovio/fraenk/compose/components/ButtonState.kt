/*
 * Lists the three states a button can be in: enabled, disabled or loading.
 */
package de.talvovio.fraenk.compose.components

enum class ButtonState { ENABLED, DISABLED, LOADING }

/*
 * Renders a full-width primary button whose border, text and background colors follow its
 * ButtonState and its live press and focus status, plus a filled variant that passes a fixed color
 * set. One remembered MutableInteractionSource is handed to both clickable and focusable, so taps
 * and keyboard focus feed the same isPressed and isFocused flags that pick the border. Only
 * ENABLED makes the button clickable and focusable. LOADING swaps the label for a progress
 * indicator, and DISABLED switches the text and background to the disabled colors.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.PrimaryButtonText
import de.talvovio.fraenk.R

/**
 * Button with a different color depending on its state.
 */
@Composable
fun FraenkButtonPrimary(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    colors: ButtonColors = FraenkButtonPrimaryDefaults.colors(),
    state: ButtonState = ButtonState.ENABLED,
    showExternalLink: Boolean = false,
    onClick: () -> Unit
) {
    // remember keeps the same source across recompositions, so the collected press and focus flags
    // keep tracking the interactions wired into clickable and focusable.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Width does not check state, so press or focus thickens the border from 2.dp to 4.dp in any
    // state.
    val borderWidth = if (isFocused || isPressed) {
        4.dp
    } else {
        2.dp
    }
    // LOADING is tested first, so a loading button keeps the normal border color even when pressed
    // or focused. For example, ENABLED and focused gives focusedBorderColor, while a state other
    // than ENABLED or LOADING with no press or focus gives disabledBorderColor.
    val borderColor = if (state == ButtonState.LOADING) {
        colors.borderColor
    } else if (isPressed || isFocused) {
        colors.focusedBorderColor
    } else if (state == ButtonState.ENABLED) {
        colors.borderColor
    } else {
        colors.disabledBorderColor
    }

    // Only DISABLED uses the disabled text color; every other state, LOADING included, keeps the
    // normal one, which also tints the external link icon below.
    val textColor = when (state) {
        ButtonState.DISABLED -> colors.disabledTextColor
        else -> colors.textColor
    }

    // Only DISABLED gets the disabled background, so a loading button is filled like an enabled
    // one.
    val backgroundColor = when (state) {
        ButtonState.DISABLED -> colors.disabledBackgroundColor
        else -> colors.backgroundColor
    }

    // indication = null turns off the default press ripple, so the thicker, recolored border is
    // the only visual feedback for a press.
    Box(
        modifier = modifier
            .border(
                width = borderWidth,
                color = borderColor
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = state == ButtonState.ENABLED,
                role = Role.Button,
                onClick = onClick
            )
            .fillMaxWidth()
            .height(AppTheme.dimens.buttonHeight)
            .background(backgroundColor)
            .focusable(
                enabled = state == ButtonState.ENABLED,
                interactionSource = interactionSource
            ),

        contentAlignment = Alignment.Center
    ) {
        // While loading, the label and the icon are not drawn at all, so text has no effect in
        // that state.
        if (state == ButtonState.LOADING) {
            FraenkProgressIndicator(
                width = AppTheme.dimens.paddingMedium,
                strokeWidth = 10f
            )
        } else {
            PrimaryButtonText(
                text = text,
                modifier = textModifier,
                color = textColor
            )

            // The icon is aligned to CenterEnd inside the Box, so it sits at the right edge over
            // the centred label's row rather than next to the text.
            if (showExternalLink) {
                Image(
                    painter = painterResource(id = R.drawable.external_link),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = AppTheme.dimens.paddingMedium)
                        .size(AppTheme.dimens.iconSize),
                    colorFilter = ColorFilter.tint(textColor)
                )
            }
        }
    }
}

/**
 * Primary button with filled colors.
 */
@Composable
fun FraenkButtonPrimaryFilled(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    state: ButtonState = ButtonState.ENABLED,
    icon: Int? = null,
    showExternalLink: Boolean = false,
    onClick: () -> Unit
) {
    // Delegates with the filled default colors, so callers of this variant cannot choose other
    // colors.
    FraenkButtonPrimary(
        modifier = modifier,
        textModifier = textModifier,
        text = text,
        colors = FraenkButtonPrimaryFilledDefaults.colors(),
        state = state,
        showExternalLink = showExternalLink,
        onClick = onClick
    )
}

/*
 * Renders a tappable row with label text, optionally followed by an external link icon, colored
 * primary while enabled and not pressed and secondary otherwise. A remembered
 * MutableInteractionSource is given to clickable and read back through collectIsPressedAsState, so
 * each press or release recomposes the row with the other color. The row sits inside a
 * CompositionLocalProvider that replaces LocalViewConfiguration for its content with a
 * ButtonViewConfiguration built from the current one.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign

import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.SecondaryButtonText
import de.talvovio.fraenk.R

/**
 * Text button whose color depends on whether it is enabled or pressed.
 */
@Composable
fun FraenkButtonSecondary(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    showExternalLink: Boolean = false,
    onClick: () -> Unit
) {
    val interactionSource: MutableInteractionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by interactionSource.collectIsPressedAsState()

    // A disabled button stays secondary whether pressed or not; an enabled one turns secondary
    // only while pressed.
    val buttonColor = if (enabled && !isPressed) {
        AppTheme.colors.primary
    } else {
        AppTheme.colors.secondary
    }

    // Wraps the current view configuration for the button's touch handling
    CompositionLocalProvider(
        LocalViewConfiguration provides ButtonViewConfiguration(LocalViewConfiguration.current)
    ) {
        // indication = null removes the ripple, so the color swap is the only visual press
        // feedback, and passing enabled to clickable makes a disabled row ignore taps.
        Row(
            modifier = modifier
                .clickable(
                    enabled = enabled,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onClick = onClick
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The fixed test tag lets UI tests find the label node by that string.
            SecondaryButtonText(
                text = text,
                modifier = Modifier.testTag("secondary button label"),
                color = buttonColor,
                textAlign = TextAlign.Center
            )

            // A small spacer separates the icon from the text, and the icon takes the same tint,
            // so text and icon change color together.
            if (showExternalLink) {
                HorizontalSpacer(width = AppTheme.dimens.paddingSmall)
                Image(
                    painter = painterResource(id = R.drawable.external_link),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(buttonColor)
                )
            }
        }
    }
}

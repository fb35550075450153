/*
 * Composable helpers that draw text with a style and colour taken from AppTheme.ThemeValues. Most
 * helpers choose a typography and pass it to BaseFraenkTextView, which adds a click handler only
 * when one is given. Colour defaults to the theme's text colour, read each time the helper is
 * composed. The two paragraph helpers call Text directly and take a text alignment but no click
 * handler.
 */
package de.talvovio.fraenk.compose.theme

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * Every wrapper except the paragraph helpers funnels through here, so changes to click handling or
 * colour defaults affect them all.
 */
@Composable
fun BaseFraenkTextView(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color = FraenkTheme.ThemeValues.colors.text,
    onClick: (() -> Unit)? = null
) {
    // Only make the text clickable when a click handler is given
    val finalModifier = if (onClick != null) {
        // Because clickable comes after the caller's modifier, any padding set there lies outside
        // the click area.
        modifier.clickable {
            onClick()
        }
    } else {
        // Without a handler the modifier passes through unchanged, so the text gets no click
        // ripple and no click semantics.
        modifier
    }

    Text(
        modifier = finalModifier,
        text = text,
        color = color,
        style = style
    )
}

@Composable
fun MediumHeadline(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    // No colour parameter is exposed, so this headline always uses the default theme text colour.
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.headlineMedium,
        onClick = onClick
    )
}

@Composable
fun LightSubHeadline(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.subheadlineLight,
        onClick = onClick
    )
}

@Composable
fun CopyText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = FraenkTheme.ThemeValues.colors.text,
    onClick: (() -> Unit)? = null
) {
    // Unlike CopyTextLight, callers may override the colour here.
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.copy,
        color = color,
        onClick = onClick
    )
}

@Composable
fun CopyTextLight(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.copyLight,
        onClick = onClick
    )
}

@Composable
fun FormText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = FraenkTheme.ThemeValues.colors.text,
    onClick: (() -> Unit)? = null
) {
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.form,
        color = color,
        onClick = onClick
    )
}

@Composable
fun SmallCopyText(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.copySmall,
        onClick = onClick
    )
}

@Composable
fun FormLabelDownsized(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    // The colour is fixed to textLight and cannot be changed by callers.
    BaseFraenkTextView(
        modifier = modifier,
        text = text,
        style = FraenkTheme.ThemeValues.typographies.formLabel,
        color = FraenkTheme.ThemeValues.colors.textLight,
        onClick = onClick
    )
}

/**
 * Uses the same copy style as CopyText but adds alignment; the arguments are text, modifier and
 * colour, in that order.
 */
@Composable
fun ParagraphText(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null) =
    Text(text, modifier, FraenkTheme.ThemeValues.colors.text, style = FraenkTheme.ThemeValues.typographies.copy, textAlign = textAlign)

/**
 * Same as ParagraphText, but with the copySmall style.
 */
@Composable
fun SmallParagraphText(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null) =
    Text(text, modifier, FraenkTheme.ThemeValues.colors.text, style = FraenkTheme.ThemeValues.typographies.copySmall, textAlign = textAlign)

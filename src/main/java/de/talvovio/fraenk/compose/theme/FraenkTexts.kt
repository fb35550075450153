/*
 * Names the text styles used across the screens; every function but SecondaryButtonText passes a
 * typography style and, where given, a color to BaseFraenkTextView, directly or through BodyText.
 */
package de.talvovio.fraenk.compose.theme

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

// The text styles of the components, on the theme's typography and colors

@Composable
fun FraenkText(text: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.text) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.body, color)

/**
 * Same style and default color as FraenkText, with the modifier first.
 */
@Composable
fun BodyText(modifier: Modifier = Modifier, text: String, color: Color = AppTheme.colors.text) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.body, color)

/**
 * Delegates to BodyText with the theme's text color.
 */
@Composable
fun bodyText(text: String, modifier: Modifier = Modifier) = BodyText(modifier, text)

/**
 * Passes no color, so the color is BaseFraenkTextView's default.
 */
@Composable
fun StyledText(text: String, modifier: Modifier = Modifier) = BaseFraenkTextView(modifier, text, AppTheme.typography.bodyBold)

/**
 * Same style and color as SubtitleText.
 */
@Composable
fun StyledLabel(text: String, modifier: Modifier = Modifier) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.copySmall, AppTheme.colors.textLight)

@Composable
fun descriptionText(text: String, modifier: Modifier = Modifier) = BaseFraenkTextView(modifier, text, AppTheme.typography.copySmall)

@Composable
fun SubtitleText(modifier: Modifier = Modifier, text: String) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.copySmall, AppTheme.colors.textLight)

/** A headline; [isHeading] marks it as a heading for accessibility. */
@Composable
fun headline(text: String, modifier: Modifier = Modifier, isHeading: Boolean = false) =
    BaseFraenkTextView(if (isHeading) modifier.semantics { heading() } else modifier, text, AppTheme.typography.headlineMedium)

@Composable
fun LabelText(text: String, modifier: Modifier = Modifier) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.labelSmall, AppTheme.colors.textLight)

/**
 * Body style with BaseFraenkTextView's default color, unlike FraenkText, which passes the theme's
 * text color.
 */
@Composable
fun ValueText(text: String, modifier: Modifier = Modifier) = BaseFraenkTextView(modifier, text, AppTheme.typography.body)

/**
 * Has no default color, so callers must pass one.
 */
@Composable
fun PrimaryButtonText(text: String, modifier: Modifier = Modifier, color: Color) =
    BaseFraenkTextView(modifier, text, AppTheme.typography.bodyBold, color)

/**
 * Uses Material's Text directly and is the only style here that takes a text alignment, defaulting
 * to start.
 */
@Composable
fun SecondaryButtonText(text: String, modifier: Modifier = Modifier, color: Color, textAlign: TextAlign = TextAlign.Start) =
    Text(text, modifier, color, textAlign = textAlign, style = AppTheme.typography.bodyBold)

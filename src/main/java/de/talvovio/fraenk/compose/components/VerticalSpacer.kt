/*
 * Provides blank gaps for layouts: one horizontal gap of a given width and one vertical gap.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun HorizontalSpacer(modifier: Modifier = Modifier, width: Dp) {
    // Only the width is set, so the height comes from the caller's modifier or the parent.
    Spacer(modifier = modifier.width(width))
}

@Composable
fun VerticalSpacer(height: Dp = AppTheme.dimens.spacerHeight) {
    // The vertical gap spans the parent's full width.
    Spacer(modifier = Modifier.height(height).fillMaxWidth())
}

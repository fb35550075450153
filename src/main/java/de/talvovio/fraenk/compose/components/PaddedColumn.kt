/*
 * Lays out screen content in a start-aligned column inset by padding taken from the theme. Callers
 * can override the top inset, the side inset and the vertical arrangement.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

@Composable
fun PaddedColumn(
    modifier: Modifier = Modifier,
    topPadding: Dp = FraenkTheme.values.contentTopPadding,
    sidePadding: Dp = FraenkTheme.values.contentSidePadding,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes before the padding, so any size or background set on it covers
    // the padded area. The bottom inset reuses sidePadding, so there is no separate bottom
    // parameter.
    Column(
        modifier = modifier.padding(
            start = sidePadding,
            top = topPadding,
            end = sidePadding,
            bottom = sidePadding
        ),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/*
 * Draws a full-width line in the primary colour, with small theme spacing above and below it.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.talvovio.fraenk.compose.theme.AppTheme

val FraenkDividerThickness = 1.dp

@Composable
fun FraenkDivider() {
    // Padding comes before height and background, so the spacing stays uncoloured and the 1 dp
    // height applies only to the coloured line.
    Box(
        modifier = Modifier
            .padding(top = AppTheme.spacings.s, bottom = AppTheme.spacings.s)
            .fillMaxWidth()
            .height(FraenkDividerThickness)
            .background(AppTheme.colors.primary)
    ) {}
}

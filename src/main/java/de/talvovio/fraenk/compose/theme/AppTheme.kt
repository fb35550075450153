/*
 * Supplies colors, typography, dimensions and indication to composed content through composition
 * locals. The theme keeps one remembered color object, overwrites its fields with the current
 * colors on every call, and then provides it with the other values.
 */
package de.talvovio.fraenk.compose.theme

import android.content.res.Configuration

import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration

import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * These defaults apply only to content that reads the locals outside any AppTheme call.
 */
val LocalColors = staticCompositionLocalOf { ColorPalette.lightColors() }
val LocalTypography = staticCompositionLocalOf { AppTypography() }
val LocalDimensions = staticCompositionLocalOf { AppDimensions() }

@Composable
fun AppTheme(
    colors: AppColors = if ((LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
        AppColors(
            ColorPalette.darkA,
            ColorPalette.darkB,
            ColorPalette.darkC,
            ColorPalette.darkD,
            ColorPalette.darkE,
            ColorPalette.darkF,
            false
        )
    } else {
        ColorPalette.lightColors()
    },
    typography: AppTypography = FraenkTheme.ThemeValues.typography,
    dimensions: AppDimensions = FraenkTheme.ThemeValues.dimensions,
    content: @Composable () -> Unit
) {
    val colorState = remember {
        // Explicitly creating a new object here so the passed-in colors are never mutated
        AppColors(
            colors.color1,
            colors.color2,
            colors.color3,
            colors.color4,
            colors.color5,
            colors.color6,
            colors.isDark
        )
    }
    // Because remember runs once, these assignments carry later colors arguments into the same
    // instance that LocalColors readers hold.
    colorState.color1 = colors.color1
    colorState.color2 = colors.color2
    colorState.color3 = colors.color3
    colorState.color4 = colors.color4
    colorState.color5 = colors.color5
    colorState.color6 = colors.color6
    colorState.isDark = colors.isDark

    CompositionLocalProvider(
        LocalColors provides colorState,
        LocalDimensions provides dimensions,
        LocalTypography provides typography,
        LocalIndication provides AppIndication,
    ) {
        content()
    }
}

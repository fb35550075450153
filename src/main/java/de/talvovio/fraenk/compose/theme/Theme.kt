/*
 * Supplies the app's design values to composables through three composition locals: colors,
 * typography and dimensions. Many alias getters resolve to the same three objects, so screens
 * using different names still read the same values. AppColors keeps its six base colors in Compose
 * state, and every role is a getter over them, so reassigning a base color updates every role
 * derived from it. ColorPalette builds the light color set and holds the dark constants.
 * AppTypography and AppDimensions are fixed scales with aliases. AppIndication turns off the
 * default press feedback.
 */
package de.talvovio.fraenk.compose.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's design system: colors, typography and dimensions of the nearest [AppTheme] composable.
 * The names the screens use for the same values (colors/color, typography/calligraphy, dimens/spacing, ...)
 * all read the same three composition locals.
 */
object AppTheme {
    /**
     * Reads LocalColors.current on every access; color and fraenkColors below return this same
     * instance, not a copy.
     */
    val colors: AppColors @Composable @ReadOnlyComposable get() = LocalColors.current
    val color @Composable @ReadOnlyComposable get() = colors
    val fraenkColors @Composable @ReadOnlyComposable get() = colors

    /**
     * Every typography alias below returns the object read from LocalTypography, so they cannot
     * differ.
     */
    val typography: AppTypography @Composable @ReadOnlyComposable get() = LocalTypography.current
    val typographies @Composable @ReadOnlyComposable get() = typography
    val calligraphy @Composable @ReadOnlyComposable get() = typography
    val fraenkTypography @Composable @ReadOnlyComposable get() = typography
    val button @Composable @ReadOnlyComposable get() = typography

    /**
     * All nine aliases below (dimens through appTheme) return this one LocalDimensions value.
     */
    val dimensions: AppDimensions @Composable @ReadOnlyComposable get() = LocalDimensions.current
    val dimens @Composable @ReadOnlyComposable get() = dimensions
    val dimension @Composable @ReadOnlyComposable get() = dimensions
    val spacing @Composable @ReadOnlyComposable get() = dimensions
    val spacings @Composable @ReadOnlyComposable get() = dimensions
    val space @Composable @ReadOnlyComposable get() = dimensions
    val values @Composable @ReadOnlyComposable get() = dimensions
    val current @Composable @ReadOnlyComposable get() = dimensions
    val appTheme @Composable @ReadOnlyComposable get() = dimensions

    // The theme's values, addressed through the theme itself
    val ThemeValues get() = this
}

/** The six theme colors (observable, so a theme switch recomposes) and the roles the components draw with. */
class AppColors(color1: Color, color2: Color, color3: Color, color4: Color, color5: Color, color6: Color, isDark: Boolean) {
    /**
     * Each base color is backed by mutableStateOf, so assigning color1 recomposes everything that
     * read text, cursor, buttonBorder or another role built on it.
     */
    var color1 by mutableStateOf(color1)
    var color2 by mutableStateOf(color2)
    var color3 by mutableStateOf(color3)
    var color4 by mutableStateOf(color4)
    var color5 by mutableStateOf(color5)
    var color6 by mutableStateOf(color6)
    /**
     * Stored as state like the colors, but none of the roles below reads it.
     */
    var isDark by mutableStateOf(isDark)

    /**
     * Roles are computed on each read rather than stored, so they always follow the current base
     * colors.
     */
    val primary get() = color1
    val secondary get() = color2
    val background get() = color3
    val error get() = color4
    val neutralExtraLight get() = color5
    val lake get() = color6
    val text get() = primary
    val textColor get() = primary
    val textLight get() = secondary
    val onPrimary get() = background
    // the pen mark that MarkedText draws behind its text: light, so the text stays readable
    val onBackground get() = lake.copy(alpha = 0.3f)
    val onSurface get() = primary
    val editText get() = primary
    /**
     * Uses neutralExtraLight at alpha 0.3, the same strength as onBackground's tint of lake.
     */
    val editTextBackground get() = neutralExtraLight.copy(alpha = 0.3f)
    val copyDisabledLight get() = secondary
    val disabledText get() = secondary
    val cursor get() = primary
    val buttonBorder get() = primary
    /**
     * Uses lake at alpha 0.1, lighter than onBackground's 0.3.
     */
    val backgroundInfo get() = lake.copy(alpha = 0.1f)
    val stateError get() = error
    val divider get() = neutralExtraLight
    val indicatorFocused get() = primary
    val indicatorUnfocused get() = secondary
    val black get() = Color.Black
    /**
     * Black at alpha 0.32 in both light and dark schemes, because it does not depend on any base
     * color.
     */
    val scrim get() = Color.Black.copy(alpha = 0.32f)
}

/**
 * The dark values are plain Color constants, while the light set is only available as a built
 * AppColors.
 */
object ColorPalette {
    val darkA = Color(0xFFF5F5F5)
    val darkB = Color(0xFF9E9E9E)
    val darkC = Color(0xFF121212)
    val darkD = Color(0xFFFF5A5F)
    val darkE = Color(0xFF3A3A3A)
    val darkF = Color(0xFF4FC3D0)

    /**
     * Builds a new AppColors with its own state on each call; the arguments fill color1 to color6
     * in order, with isDark set to false.
     */
    fun lightColors() = AppColors(
        Color(0xFF1D1D1B), Color(0xFF8A8A8A), Color.White, Color(0xFFE2001A), Color(0xFFD9D9D9), Color(0xFF00A0B0), false
    )
}

class AppTypography {
    /**
     * Each style pairs a font size with a larger line height, for example 28 sp text on 34 sp
     * lines.
     */
    val headline = TextStyle(fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.Bold)
    val headlineMedium = TextStyle(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)
    val subheadlineLight = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Light)
    val body = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)
    val bodyRegular get() = body
    val bodyMain get() = body
    val copy get() = body
    val form get() = body
    val input get() = body
    val editText get() = body
    /**
     * Created with copy from body, so it keeps 16 sp text on 24 sp lines and changes only the
     * weight; copyLight works the same way.
     */
    val bodyBold = body.copy(fontWeight = FontWeight.Bold)
    val emphasis get() = bodyBold
    val copyLight = body.copy(fontWeight = FontWeight.Light)
    val copySmall = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    val footnote get() = copySmall
    val footnoteBold = copySmall.copy(fontWeight = FontWeight.Bold)
    val labelSmall = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val formLabel get() = labelSmall
    val labelMedium get() = body
}

class AppDimensions {
    /**
     * The base spacing scale: 2, 4, 8, 16, 24, 32, 48 and 64 dp. Each named spacing below returns
     * one of these values.
     */
    val xxs = 2.dp
    val xs = 4.dp
    val s = 8.dp
    val m = 16.dp
    val l = 24.dp
    val xl = 32.dp
    val xxl = 48.dp
    val xxxl = 64.dp
    val spacingXXXSmall get() = xxs
    val extraSmall get() = xs
    val spacingXSmall get() = xs
    val spacingXs get() = xs
    val itemSpacing get() = xs
    val addPrice2xs get() = xs
    val small get() = s
    val spacing get() = s
    val spacingSmall get() = s
    val spacingS get() = s
    val sSpacing get() = s
    val fSpacing get() = s
    val paddingSmall get() = s
    val textSpacing get() = s
    val textTopSpacing get() = s
    val subheadline get() = s
    val subheadlineSpacing get() = s
    val subHeadlineBottom get() = s
    val descriptionSpacing get() = s
    val contentIconSpacing get() = s
    val medium get() = m
    val spacingMedium get() = m
    val spacingM get() = m
    val mSpacing get() = m
    val paddingMedium get() = m
    val paragraph get() = m
    val card get() = m
    val contentSpacing get() = m
    val headlineSpacing get() = m
    val headlineBottom get() = m
    val titleSpacing get() = m
    val inputSpacing get() = m
    val spacerHeight get() = m
    val iconTextSpacing get() = m
    val addPrice get() = m
    val large get() = l
    val spacingLarge get() = l
    val spacingL get() = l
    val content get() = l
    val contentTopPadding get() = l
    val contentSidePadding get() = l
    val horizontalPadding get() = l
    val screenMarginHorizontal get() = l
    val sheetPadding get() = l
    val iconSize get() = l
    val extraLarge get() = xl
    val xLarge get() = xl
    val spacingXLarge get() = xl
    val block get() = xl
    val sectionSpacing get() = xl
    val buttonSpacing get() = xl
    val buttonTop get() = xl
    val textBottomSpacing get() = xl
    /**
     * 40 dp is not on the base scale; it falls between xl at 32 dp and xxl at 48 dp.
     */
    val addPrice2xl get() = 40.dp
    val sheetBottomPadding get() = 40.dp
    val xxLarge get() = xxl
    val spacingXXLarge get() = xxl
    val addPrice3xl get() = xxl
    val xxxLarge get() = xxxl
    /**
     * 56 dp is a fixed height and, unlike editTextHeight, is not taken from the scale.
     */
    val buttonHeight = 56.dp
    val editTextHeight get() = xxxl
    val dateInputWidth get() = xxxl
    val buttonBorderWidth = 2.dp
    val lineThickness = 2.dp
}

/** No ripple: the components show their pressed and focused states themselves. */
object AppIndication : IndicationNodeFactory {
    /**
     * Returns an empty node, so pressing or focusing a component draws nothing extra.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode = object : Modifier.Node() {}
    /**
     * Equality is by identity, and the hash code is a constant. Because the object is a singleton,
     * every use compares equal, so modifiers that use it are not rebuilt.
     */
    override fun equals(other: Any?) = other === this
    override fun hashCode() = 0
}

package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.DpSize
import de.talvovio.fraenk.compose.theme.AppTheme

/** The colors of a [FraenkButtonPrimary] in its states. */
data class ButtonColors(
    val backgroundColor: Color,
    val textColor: Color,
    val borderColor: Color,
    val focusedBorderColor: Color,
    val disabledBackgroundColor: Color,
    val disabledTextColor: Color,
    val disabledBorderColor: Color
)

object FraenkButtonPrimaryDefaults {
    @Composable
    fun colors() = with(AppTheme.colors) {
        ButtonColors(background, primary, primary, lake, background, neutralExtraLight, neutralExtraLight)
    }
}

object FraenkButtonPrimaryFilledDefaults {
    @Composable
    fun colors() = with(AppTheme.colors) {
        ButtonColors(primary, onPrimary, primary, lake, neutralExtraLight, background, neutralExtraLight)
    }
}

/** The view configuration of text buttons: no enlarged touch target, so neighbouring buttons keep their own taps. */
class ButtonViewConfiguration(base: ViewConfiguration) : ViewConfiguration by base {
    override val minimumTouchTargetSize = DpSize.Zero
}

/** An icon tinted in the theme's primary color. */
@Composable
fun FraenkIcon(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = AppTheme.colors.primary) =
    Image(icon, contentDescription, modifier, colorFilter = ColorFilter.tint(tint))

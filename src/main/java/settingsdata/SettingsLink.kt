package settingsdata

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A link in the settings: its text, an optional icon with its tint, and what a click does. */
data class SettingsLink(
    @StringRes val text: Int,
    @DrawableRes val icon: Int? = null,
    @ColorRes val iconTint: Int? = null,
    val onClick: (View) -> Unit
)

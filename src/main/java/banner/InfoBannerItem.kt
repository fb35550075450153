package banner

import android.view.View

/** An info banner: title, image or drawable, and what a tap on it does. */
class InfoBannerItem(
    @JvmField val titleResId: Int,
    @JvmField val imageResId: Int,
    @JvmField val drawableResId: Int? = null,
    @JvmField val action: (View) -> Unit = {},
)

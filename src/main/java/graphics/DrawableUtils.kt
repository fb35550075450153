/*
 * Loads and tints drawables; both functions call mutate, so a tint set later does not reach other
 * drawables made from the same resource. The two extensions only forward to the two functions.
 */
package graphics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Loads and tints drawables.
 */
object DrawableUtils {

    /**
     * Throws a NullPointerException when the id gives no drawable, because of the non-null
     * assertion.
     */
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable =
        AppCompatResources.getDrawable(context, resId)!!.mutate()

    /** [drawable] tinted with [color]. */
    fun tint(drawable: Drawable, @ColorInt color: Int): Drawable =
        DrawableCompat.wrap(drawable).mutate().also { DrawableCompat.setTint(it, color) }

    fun Context.getDrawableByResourceId(@DrawableRes resId: Int): Drawable = getDrawable(this, resId)

    fun Drawable.colorize(@ColorInt color: Int): Drawable = tint(this, color)
}

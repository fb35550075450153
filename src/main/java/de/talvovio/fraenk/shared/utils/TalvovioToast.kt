package de.talvovio.fraenk.shared.utils

import android.content.Context
import android.util.TypedValue
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import de.talvovio.fraenk.R
import de.talvovio.injection.ApplicationScope

import javax.inject.Inject
import javax.inject.Singleton

import io.github.muddz.styleabletoast.StyleableToast
import logging.Logger

/**
 * Shows styled toasts through StyleableToast with a fixed error-colour background and white text,
 * and falls back to a plain Android Toast if building or showing fails.
 * showDismissableErrorMessage resolves two string resources with the injected context and routes
 * them through showToast.
 */
@ApplicationScope
@Singleton
class TalvovioToast @Inject constructor(private val context: Context) {

    enum class Length {
        SHORT,
        LONG,
    }

    /**
     * Shows a toast. A simple UI element.
     */
    fun showToast(context: Context, message: String, length: Length) {
        val background = ContextCompat.getColor(context, R.color.toast_error)
        val textColor = ContextCompat.getColor(context, android.R.color.white)

        try {
            val duration =
                when (length) {
                    // These values equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
                    Length.SHORT -> 0
                    Length.LONG -> 1
                }
            val toast = StyleableToast.Builder(context)
            toast.text(message)
            toast.length(duration)
            // A radius of 0 dp converts to 0 px on any screen density, which gives square corners.
            toast.cornerRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0f,
                    context.resources.displayMetrics,
                ).toInt())
            toast.solidBackground()
            toast.backgroundColor(background)
            toast.textColor(textColor)

            toast.show()
        } catch (e: Exception) {
            // The fallback always uses LENGTH_LONG, whatever length was requested, and drops the
            // custom colours.
            Logger.logError(e, "failed to show StyleableToast")
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The title and description are joined by a newline and always shown with the long duration.
     */
    fun showDismissableErrorMessage(@StringRes title: Int, @StringRes description: Int) =
        showToast(context, context.getString(title) + "\n" + context.getString(description), Length.LONG)
}

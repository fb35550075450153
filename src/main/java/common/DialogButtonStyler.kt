package common

import android.widget.Button
import androidx.core.content.ContextCompat
import de.talvovio.fraenk.R

/** Gives a dialog's main button the app's primary colour. */
object DialogButtonStyler {
    @JvmStatic
    fun style(button: Button) = button.setTextColor(ContextCompat.getColor(button.context, R.color.primary))
}

/*
 * Moves the option details screen's single argument into and out of a Bundle under the key
 * "optionDetails".
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import de.talvovio.fraenk.features.onboarding.optiondetails.OptionDetails

/** Arguments of the onboarding option details screen. */
data class OptionDetailsArgs(val optionDetails: OptionDetails) : NavArgs {

    fun toBundle() = Bundle().apply { putParcelable("optionDetails", optionDetails) }

    companion object {
        /**
         * Throws when the bundle lacks the key, since the nullable result is asserted non-null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OptionDetailsArgs(
            bundle.apply { classLoader = OptionDetails::class.java.classLoader }.getParcelable("optionDetails")!!
        )
    }
}

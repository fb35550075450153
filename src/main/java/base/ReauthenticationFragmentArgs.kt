package base

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the reauthentication screen: [infoText] replaces the default explanation when given. */
data class ReauthenticationFragmentArgs(val infoText: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReauthenticationFragmentArgs(bundle.getString("infoText"))
    }
}

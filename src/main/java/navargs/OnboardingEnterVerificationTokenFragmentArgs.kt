package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the sign-up's e-mail verification: a token already at hand (from the mail's link). */
data class OnboardingEnterVerificationTokenFragmentArgs(val token: String? = null) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OnboardingEnterVerificationTokenFragmentArgs(bundle.getString("token"))
    }
}

package de.talvovio.fraenk.features.editEmail

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.talvovio.fraenk.R

class EditEmailFragmentDirections private constructor() {
    /** To the token entry for the new [email]; a [verificationToken] from a link is checked right away. */
    data class ToCustomerDataFragment(val email: String, val verificationToken: String) : NavDirections {
        override fun getActionId(): Int = R.id.enterVerificationTokenFragment
        override fun getArguments(): Bundle = bundleOf("email" to email, "verificationToken" to verificationToken)
    }
}

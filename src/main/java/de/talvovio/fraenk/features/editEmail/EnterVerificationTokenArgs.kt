/*
 * Reads the token screen's arguments from the saved state: the e-mail may be null, and a missing
 * token becomes empty.
 */
package de.talvovio.fraenk.features.editEmail

import androidx.lifecycle.SavedStateHandle

data class EnterVerificationTokenArgs(val email: String?, val verificationToken: String) {
    companion object {
        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle) =
            EnterVerificationTokenArgs(handle["email"], handle["verificationToken"] ?: "")
    }
}

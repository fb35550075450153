/*
 * Turns the result of a biometric prompt into the stored password. On success, the prompt's cipher
 * decrypts the Base64 password from the helper's data store. On an error, the caller gets null.
 */
package security

import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import de.talvovio.fraenk.features.biometrics.BiometricsHelper
import logging.AppLog

/** After the fingerprint scan the cipher of the prompt decrypts the stored password; [onResult] gets it, or null. */
class DecryptCallback(
    private val helper: BiometricsHelper,
    private val fragment: Fragment,
    private val onResult: (String?) -> Unit
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult) {
        onResult(
            try {
                // Any failure is caught below, so onResult is still called once, with null: a
                // missing crypto object or cipher (the !! throws), bad Base64, or a failed
                // decryption.
                val encrypted = Base64.decode(helper.systemDataStore.encryptedPassword.value, Base64.DEFAULT)
                String(authResult.cryptoObject!!.cipher!!.doFinal(encrypted), Charsets.UTF_8)
            } catch (e: Exception) {
                AppLog.e(e, "Error while decrypting the stored password")
                null
            }
        )
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // The helper handles the error for the fragment first, then the caller gets null.
        helper.onAuthenticationError(fragment, errorCode, errString)
        onResult(null)
    }
}

/*
 * Encrypts the password with the cipher that the biometric prompt released. It stores the
 * ciphertext and the cipher's IV in the helper's data store, both as Base64 text. It then sends
 * true or false to the waiting channel.
 */
package security

import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import de.talvovio.fraenk.features.biometrics.BiometricsHelper
import kotlinx.coroutines.channels.Channel
import logging.AppLog

/**
 * After the fingerprint scan the cipher of the prompt encrypts [password]; the encrypted password and the IV
 * are stored. [result] receives whether the password was stored.
 */
class EncryptCallback(
    private val helper: BiometricsHelper,
    private val fragment: Fragment,
    private val result: Channel<Boolean>,
    private val password: String
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult) {
        // trySend does not suspend, so the callback thread never waits; a value the channel cannot
        // take is dropped.
        result.trySend(
            try {
                // The IV is read from the cipher and stored next to the ciphertext, because CBC
                // decryption later needs that same IV.
                val cipher = authResult.cryptoObject!!.cipher!!
                val encrypted = cipher.doFinal(password.toByteArray(Charsets.UTF_8))
                helper.systemDataStore.encryptedPassword.value = Base64.encodeToString(encrypted, Base64.DEFAULT)
                helper.systemDataStore.encryptionIv.value = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
                true
            } catch (e: Exception) {
                AppLog.e(e, "Error while encrypting the password")
                false
            }
        )
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // The helper handles the error for the fragment before false is sent.
        helper.onAuthenticationError(fragment, errorCode, errString)
        result.trySend(false)
    }
}

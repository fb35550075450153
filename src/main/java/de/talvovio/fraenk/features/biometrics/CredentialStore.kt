package de.talvovio.fraenk.features.biometrics

import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talvovio.fraenk.R
import de.talvovio.injection.ApplicationScope
import logging.AppLog
import security.DecryptCallback
import security.StoredPasswordMapping
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel

/**
 * Stores a password behind a biometric prompt and reads it back after a scan. As a singleton, it
 * exposes one shared storedPassword LiveData.
 */
@ApplicationScope
@Singleton
class CredentialStore @Inject constructor(
    private val biometricsHelper: BiometricsHelper,
) {

    /**
     * The stored password value of the data store, transformed by [StoredPasswordMapping].
     */
    val storedPassword = biometricsHelper.systemDataStore.encryptedPassword.map(StoredPasswordMapping()) as LiveData<*>

    /** Whether a password is stored for the biometric login. */
    @Suppress("UNCHECKED_CAST")
    val hasStoredCredentials get() = storedPassword as LiveData<Boolean>

    //region Public actions

    /**
     * Ask the user to store the password for future logins if the login was done the classic way
     * and the user has not said NO before.
     */
    suspend fun askToStoreCredential(fragment: Fragment, password: String, loginType: LoginType): LoginType {
        // Make sure we can use biometrics
        if (loginType == LoginType.BIOMETRICS) return LoginType.BIOMETRICS
        // A CLASSIC login without usable biometrics passes through unchanged. Any refusal or
        // failure while saving yields CLASSIC.
        if (!biometricsHelper.canUseBiometrics(fragment.requireContext())) return loginType

        // Ask the user to store the given password.
        return if (biometricsHelper.askToEncryptAndSavePassword(fragment, password)) {
            LoginType.BIOMETRICS
        } else LoginType.CLASSIC
    }

    /**
     * Get the credentials previously stored if any.
     *
     * @return pair of credentials if successful or null.
     */
    suspend fun getStoredCredential(fragment: Fragment): Pair<String, LoginType>? {
        // Make sure we can use biometrics
        if (!biometricsHelper.canUseBiometrics(fragment.requireContext())) return null

        // Check if there are credentials already
        if (biometricsHelper.systemDataStore.encryptedPassword.value.isNullOrEmpty()) {
            // Stop since there are no credentials to be fetched.
            return null
        }

        // Make sure that the store is initiated.
        biometricsHelper.initKeyStore(fragment)

        // Build the prompt information.
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(fragment.getString(R.string.biometrics_authenticate_title))
            setDescription(fragment.getString(R.string.biometrics_authenticate_description))
            setNegativeButtonText(fragment.getString(R.string.biometrics_authenticate_cancel_button))
        }.build()

        // Prepare listener channel
        val result = Channel<String?>(1)

        // Create a prompt
        val biometricPrompt = biometricsHelper.createBiometricPrompt(
            fragment,
            DecryptCallback(biometricsHelper, fragment) {
                // The channel holds one value, so the first send succeeds even before receive
                // runs. Later sends are dropped.
                result.trySend(it)
            }
        )

        // Any exception while building the cipher, such as a bad IV or a missing key, wipes the
        // password, IV and key. This means the next login does not retry the same state.
        try {
            // Create the IvParameterSpec that is needed for recovering the old encryption key.
            val ivParameterSpec = IvParameterSpec(Base64.decode (biometricsHelper.systemDataStore.encryptionIv.value, Base64.DEFAULT))

            // Retrieve the key that was used for securing the password.
            val key = biometricsHelper.cryptoUtil.keyStore.getKey("TalvovioFingerprintKey", null)

            // Create an instance of the cipher that was used for securing the password.
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

            // Initialize the cipher for decryption with the stored key and IV.
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)

            // Show the prompt.
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } catch (e: Exception) {
            // Delete saved values.
            biometricsHelper.clearStoredCredentials()
            // Delete the keys
            biometricsHelper.deleteEncryptionKey()
            AppLog.e(e, "Error while preparing the fingerprint prompt for authentication.")
            // Sending null ends the wait below with a null result instead of leaving it suspended.
            result.trySend(null)
        }

        // Wait for result from the user
        return result.receive()?.let { Pair(it, LoginType.BIOMETRICS) }
    }

    //endregion
}

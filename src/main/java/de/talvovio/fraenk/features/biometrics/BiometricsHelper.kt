package de.talvovio.fraenk.features.biometrics

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.TalvovioToast
import de.talvovio.injection.ApplicationScope
import logging.AppLog
import security.CryptoUtil
import security.EncryptCallback
import security.HandlerExecutor
import datastore.SystemDataStore
import java.security.KeyStoreException
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel

/**
 * The app enables the user to use the fingerprint sensor to secure credentials and use them for authorization.
 * This helper class creates the infrastructure for using finger prints in the app.
 *
 * @property keyGenerationFailed The helper stores and catches a failure of key generation to a property that can be queried externally.
 */
@ApplicationScope
@Singleton
class BiometricsHelper @Inject constructor(
    val cryptoUtil: CryptoUtil,
    val systemDataStore: SystemDataStore,
    private val talvovioToast: TalvovioToast
) {
    /**
     * Flag to indicate whether we could not create a key to en- or decrypt the stored credentials.
     */
    var keyGenerationFailed = false

    /**
     * Handler on the main looper.
     */
    val handler = Handler(Looper.getMainLooper())

    //region Callbacks


    /**
     * This function is called when an authentication error occurs.
     *
     * @param errorCode The error code.
     * @param errString The error message.
     */
    fun onAuthenticationError(fragment: Fragment, errorCode: Int, errString: CharSequence) {
        // The three cancel codes show nothing. Every other code shows its message, and only
        // ERROR_NO_BIOMETRICS uses the long toast.
        when (errorCode) {
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                // The user pressed the cancel button; nothing to show.
            }
            BiometricPrompt.ERROR_USER_CANCELED -> {
                // Canceled by the user; nothing to show.
            }
            BiometricPrompt.ERROR_CANCELED -> {
                // Canceled by the system; nothing to show.
            }
            // With no enrolled biometrics, the stored password and IV are cleared first. A later
            // getStoredCredential then returns null without opening a prompt.
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                clearStoredCredentials()
                talvovioToast.showToast(
                    fragment.requireContext(),
                    errString.toString(),
                    TalvovioToast.Length.LONG
                )
            }
            else -> {
                talvovioToast.showToast(
                    fragment.requireContext(),
                    errString.toString(),
                    TalvovioToast.Length.SHORT
                )
            }
        }
    }

    //endregion Callback

    //region Encryption

    /**
     * Ask the user if he wants to store the given credentials.
     *
     * @param password the account password.
     *
     * @return true if the credentials are stored and can be later on retrieved again.
     */
    suspend fun askToEncryptAndSavePassword(fragment: Fragment, password: String): Boolean {
        // Make sure there are no stored credentials left over.
        clearStoredCredentials()

        // Once set, this flag is never reset in this class. Since the helper is a singleton,
        // storing stays refused for the rest of the process.
        if (keyGenerationFailed) {
            return false
        }

        // Stored credentials were already cleared above, so returning here leaves no stale
        // password behind.
        if (getBiometricStatus(fragment.requireContext()) != BiometricManager.BIOMETRIC_SUCCESS) {
            return false
        }

        // Initialize the keystore.
        initKeyStore(fragment)

        // Make sure we have no old key in here.
        deleteEncryptionKey()

        // The key is fetched only after deleteEncryptionKey recreated it, so each save encrypts
        // with a fresh key. Any failure returns false with storage already empty.
        return try {
            // Retrieve the instance of the key that will be needed later on to retrieve the credentials.
            val secret = cryptoUtil.keyStore.getKey("TalvovioFingerprintKey", null)

            // Create a new cipher that is needed to encrypt with this key.
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // The cast selects the AlgorithmParameterSpec overload. With null, the provider
            // generates the IV itself, and decryption later reads it back from encryptionIv.
            cipher.init(Cipher.ENCRYPT_MODE, secret, null as AlgorithmParameterSpec?)

            // Show the prompt
            showEncryptPrompt(fragment, password, cipher)
        } catch (e: Exception) {
            AppLog.e(e, "Error while trying to create encrypt cipher")
            false
        }

    }

    /**
     * Check if biometric authentication is supported.
     *
     * @return Status of the biometrics support of the device, e.g.:
     *
     * [BiometricManager.BIOMETRIC_SUCCESS],
     * [BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE],
     * [BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE],
     * [BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED]
     */
    fun getBiometricStatus(context: Context): Int {
        // Only BIOMETRIC_STRONG counts, because the prompts here are used with a CryptoObject.
        return BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /**
     * Remove the stored encrypted password and its IV.
     */
    fun clearStoredCredentials() {
        // Password and IV are blanked together so the two values never get out of step.
        systemDataStore.encryptedPassword.value = ""
        systemDataStore.encryptionIv.value = ""
    }

    /**
     * Remove the key from the keystore and create a new one.
     */
    fun deleteEncryptionKey() {
        // Errors are only logged here. A missing key then makes cipher setup throw in the caller,
        // where it is caught.
        try {
            try {
                cryptoUtil.keyStore.deleteEntry("TalvovioFingerprintKey")
            } catch (e: KeyStoreException) {
                AppLog.w(e, "Key is not present and couldn't be deleted")
            }

            // Create a new key.
            cryptoUtil.createKey()
        } catch (e: Exception) {
            AppLog.e(e, "Error while trying to create encrypt cipher")
        }
    }

    /**
     * Prepare the keystore for using it with fingerprints.
     */
    fun initKeyStore(fragment: Fragment) {
        // Without hardware, or after an earlier failure, the key store is left untouched.
        if (canUseBiometrics(fragment.requireContext())) {
            try {
                cryptoUtil.initKeyStore()
            } catch (e: Exception) {
                // From now on, canUseBiometrics returns false and askToEncryptAndSavePassword
                // returns false.
                keyGenerationFailed = true
                AppLog.e(e, "Error while initializing android key store for fingerprint")
            }
        }
    }

    //endregion

    //region Callback handling


    /**
     * Show the prompt that asks for a fingerprint scan from the user.
     */
    suspend fun showEncryptPrompt(
        fragment: Fragment,
        password: String,
        cipher: Cipher
    ): Boolean {
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(fragment.getString(R.string.biometrics_ask_to_use_title))
            setDescription(fragment.getString(R.string.biometrics_ask_to_use_description))
            setNegativeButtonText(fragment.getString(R.string.biometrics_ask_to_use_cancel_button))
        }.build()

        // Open a channel that listens for the user to select the option that will store credentials.
        val result = Channel<Boolean>()

        // The callback gets the password and the channel, so it can encrypt and report the
        // outcome.
        val biometricPrompt = createBiometricPrompt(fragment, EncryptCallback(this, fragment, result, password))

        // The cipher travels with the prompt so the callback receives it after authentication.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        // The channel is unbuffered, so this suspends until EncryptCallback sends exactly one
        // value.
        return result.receive()
    }

    //endregion

    //region App Factory

    /**
     * Create a new biometric prompt.
     */
    fun createBiometricPrompt(
        fragment: Fragment,
        callback: BiometricPrompt.AuthenticationCallback
    ): BiometricPrompt {
        // HandlerExecutor receives this helper, whose handler runs on the main looper.
        return BiometricPrompt(fragment, HandlerExecutor(this), callback)
    }

    //endregion

    //region App logic

    /**
     * Check if key generation has not failed and the device has biometric hardware.
     */
    fun canUseBiometrics(context: Context): Boolean {
        // Only missing hardware blocks this check; no enrollment still passes.
        // askToEncryptAndSavePassword checks for BIOMETRIC_SUCCESS separately.
        return !keyGenerationFailed && getBiometricStatus(context) != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
    }

    //endregion
}

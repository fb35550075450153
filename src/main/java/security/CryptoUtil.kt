package security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.talvovio.injection.ApplicationScope
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Android keystore and the AES key in it that secures the password of the biometric login;
 * the key can only be used after the user has authenticated with a fingerprint.
 */
@ApplicationScope
@Singleton
class CryptoUtil @Inject constructor() {

    val keyStore: KeyStore by lazy { KeyStore.getInstance(ANDROID_KEY_STORE) }

    fun initKeyStore() = keyStore.load(null)

    fun createKey() {
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE).apply {
            init(
                KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build()
            )
        }.generateKey()
    }

    companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val KEY_NAME = "TalvovioFingerprintKey"
    }
}

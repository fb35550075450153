/*
 * Simulates an enrolled fingerprint for Robolectric tests. install registers an in-memory JCA
 * provider named AndroidKeyStore, whose KeyStore and AES KeyGenerator share one static key map,
 * and makes the shadowed BiometricManager report that authentication is possible. touch completes
 * the showing prompt: it reads the cipher from androidx's BiometricViewModel and the callback from
 * Robolectric's shadow session by reflection, then reports success with that cipher. install must
 * come before the app generates its key, and uninstall must follow each test.
 */
package de.talvovio.fraenk.login

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.security.keystore.KeyGenParameterSpec
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The device's fingerprint sensor and Android keystore: Robolectric's biometric shadows (an enrolled
 * fingerprint; a touch accepted by the sensor) and an in-memory "AndroidKeyStore" JCA provider for AES keys.
 */
object FingerprintDevice {

    fun install() {
        // Removing first keeps a single provider of this name, since addProvider does nothing when
        // a provider with that name is already registered.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(AndroidKeyStore())
        // The map is static and outlives providers, so keys left by an earlier test are cleared.
        AndroidKeyStore.keys.clear()
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(true)
    }

    /** The keystore provider is JVM-wide: taken out again, or later tests' logins would offer the fingerprint. */
    fun uninstall() = Security.removeProvider("AndroidKeyStore")

    /** Whether a fingerprint prompt is showing. */
    fun prompting() = ShadowBiometricPrompt.getCurrentPrompt() != null

    /** The user touches the sensor: the prompt succeeds with the cipher it was opened with. */
    fun touch(activity: FragmentActivity) {
        val viewModel = ViewModelProvider(activity)[BiometricViewModel::class.java]
        // Gets the cipher the app passed to authenticate, held in a private field of androidx's
        // view model. The !! below fails if the prompt was opened without a CryptoObject.
        val cipher = ReflectionHelpers.getField<androidx.biometric.BiometricPrompt.CryptoObject>(viewModel, "mCryptoObject").cipher
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        val callback = ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback")
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
        // Builds the result through its non-public constructor, with the app's cipher wrapped in a
        // CryptoObject.
        callback.onAuthenticationSucceeded(
            ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, BiometricPrompt.CryptoObject(cipher!!)),
                ClassParameter.from(Int::class.javaPrimitiveType, 0),
            )
        )
    }

    /**
     * Maps JCA service names to the class names below. JCA instantiates them by reflection, so
     * they need public no-argument constructors.
     */
    class AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory stand-in of the Android keystore") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        companion object {
            /**
             * Generator files each new key here under its alias, and Store reads it back from the
             * same map.
             */
            val keys: MutableMap<String, SecretKey> = Collections.synchronizedMap(mutableMapOf())
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * No stream backs the store, so loading and storing do nothing.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        /**
         * Passwords are ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = AndroidKeyStore.keys[alias]
        override fun engineDeleteEntry(alias: String) {
            AndroidKeyStore.keys.remove(alias)
        }
        override fun engineContainsAlias(alias: String) = alias in AndroidKeyStore.keys
        override fun engineAliases() = Collections.enumeration(AndroidKeyStore.keys.keys.toList())
        override fun engineSize() = AndroidKeyStore.keys.size
        override fun engineIsKeyEntry(alias: String) = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Only secret keys can be kept here; any other key fails the cast.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            AndroidKeyStore.keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
    }

    class Generator : KeyGeneratorSpi() {
        private lateinit var alias: String

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // The alias comes from the KeyGenParameterSpec, so generateKey can file the key under
            // it. init must come before generateKey, or reading the lateinit alias throws.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { AndroidKeyStore.keys[alias] = it }
    }
}

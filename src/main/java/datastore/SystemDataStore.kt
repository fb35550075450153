package datastore

import android.content.Context
import androidx.lifecycle.map
import de.talvovio.fraenk.shared.utils.Pref
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import security.StoredPasswordMapping

/**
 * The app's settings and consents, kept on the device across logins.
 */
@ApplicationScope
@Singleton
class SystemDataStore @Inject constructor(context: Context) {

    /**
     * A private file named "system_data". Every value below is a key in it.
     */
    private val pref = Pref(context.getSharedPreferences("system_data", Context.MODE_PRIVATE))

    /** Tracking opt-in answered ("accept all" / "decline" / "configure") and when. */
    val evriLio = pref.boolean("evriLio")
    val evriLioTimestamp = pref.long("evriLioTimestamp")

    val analyticsConsent = pref.boolean("analyticsConsent")
    val marketingConsent = pref.boolean("marketingConsent")
    val pushConsent = pref.boolean("pushConsent")

    /** Whether tracking is allowed: the analytics consent. */
    val systemData = analyticsConsent

    val lastBackgroundTime = pref.long("lastBackgroundTime")

    /** Whether the user came as a new customer (sign-up) rather than to log in. */
    val newCustomer = pref.boolean("newCustomer")

    /** The last products answer (JSON), shown until a fresh one arrives. */
    val productsPref = pref.string("products")
    val couponCodePref = pref.string("couponCode")
    val mgmFlagPref = pref.boolean("mgmFlag")

    private val showOnboardingPref = pref.boolean("showOnboarding")

    /** Porting details per contract (kept by the porting-details screen of another version). */
    fun getIsPortingPaperworkArrived(contractId: String) = pref.preferences.getBoolean("paperworkArrived|$contractId", false)
    fun getDidEnterPortingDetails(contractId: String) = pref.preferences.getBoolean("portingDetails|$contractId", false)
    fun getStartCountDown(contractId: String) = pref.preferences.getBoolean("startCountDown|$contractId", false)

    /** Whether a logged-out user is sent to the sign-up (the default) or to the login. */
    inner class Settings {
        val showOnboarding: Boolean? get() = showOnboardingPref.value
    }

    val settings = Settings()

    private val lastNotifiedVersionCode = pref.long("lastNotifiedVersionCode")

    /** The app version whose flexible update was last offered. */
    inner class LastNotification {
        // Stored as a long and narrowed to Int on reading.
        var versionCode: Int?
            get() = lastNotifiedVersionCode.value?.toInt()
            set(value) = lastNotifiedVersionCode.set(value?.toLong())
    }

    val lastNotification = LastNotification()

    /** Set to false to end the session: the auth model then logs out. */
    val loggedIn = pref.boolean("loggedIn")

    fun setConsentAnswered() {
        // Sets only the flag. The timestamp is written separately through setDeclinedTimestamp.
        evriLio.value = true
    }

    fun setDeclinedTimestamp(millis: Long) {
        evriLioTimestamp.value = millis
    }

    /** The session's analytics switch: the analytics consent. */
    val sessionSettings = SessionSettings()

    inner class SessionSettings {
        // Read fresh on each access, so it follows the consent at once.
        val sessionAnalyticsEnabled get() = analyticsConsent.value
    }

    /** When the notification permission was last asked for (millis), 0 if never. */
    val notificationPermissionRequested = pref.long("notificationPermissionRequested")

    /** The password stored for the biometric login, encrypted with the keystore key, and its IV (Base64). */
    val encryptedPassword = pref.string("encryptedPassword")
    val encryptionIv = pref.string("encryptionIv")

    /** The login name last used to log in. */
    val loginName = pref.string("loginName")

    private val lastResetMailRequest = pref.long("lastResetMailRequest")

    /** When the password-reset mail was last requested: another one only after a cooldown. */
    inner class ResetPasswordStore {
        var lastRequestMillis: Long?
            get() = lastResetMailRequest.value
            set(value) = lastResetMailRequest.set(value)
    }

    val resetPasswordStore = ResetPasswordStore()

    /** Sign-up: the PayPal checkout session, its authorisation (the session id once granted), the order's state. */
    val checkoutSessionId = pref.string("checkoutSessionId")
    val payPalAuthorisation = pref.string("payPalAuthorisation")
    val paypalAuthorized = pref.boolean("paypalAuthorized")
    val phoneNumber = pref.string("phoneNumber")
    val purchaseCompleted = pref.boolean("purchaseCompleted")
    val onboardingCompleted = pref.boolean("onboardingCompleted")
    val onboardingPending = pref.boolean("onboardingPending")
    val pendingOrderNumber = pref.string("pendingOrderNumber")

    fun saveUsername(username: String) {
        loginName.value = username
    }

    /** The friend code of an "mgm" deep link, until the coupon sheet has taken it. */
    var referrerCode: String?
        get() = pref.preferences.getString("referrerCode", null)
        set(value) = pref.preferences.edit().putString("referrerCode", value).apply()

    /** After a login the logged-out user is sent to the login rather than the sign-up. */
    fun setShowOnboarding(show: Boolean) {
        showOnboardingPref.value = show
    }

    /** The biometric login's stored password, as the settings read it. */
    val prefLiveData get() = encryptedPassword

    /** Whether the biometric login is on: a password is stored for it. */
    val biometricsEnabled = encryptedPassword.map(StoredPasswordMapping())

    /** The privacy policy version agreed to in the sign-up, and whether the policy is yet to be read. */
    val policyVersion = pref.string("policyVersion")
    val privacyPolicyUnread = pref.boolean("privacyPolicyUnread")
}

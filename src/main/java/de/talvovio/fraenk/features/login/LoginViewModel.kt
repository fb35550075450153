/*
 * Holds the login screen's input, loading and error state and runs login attempts in
 * viewModelScope. A button click validates both inputs and calls login, which checks the network,
 * then doLogin sends the request through loginModel, records tracking events and turns the outcome
 * into a NextViewAction or an error message. Stored-credential login reads a password and login
 * type from credentialStore and goes through the same login path. After a successful attempt
 * credentialStore.askToStoreCredential is called before nextViewAction is set.
 */
package de.talvovio.fraenk.features.login

import android.content.res.Resources
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.biometrics.CredentialStore
import de.talvovio.fraenk.features.biometrics.LoginType
import de.talvovio.fraenk.features.login.mars.OauthException
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.utils.SuppressWhiteSpaceInputFilter
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import kotlinx.coroutines.launch
import login.LoginTracking
import app.network.NetworkChecker
import observable.CouponCodeObservable
import observable.ObservableValue
import observable.ObservableValue2
import utils.KeyboardUtils

class LoginViewModel @ViewModelInject constructor(
    private val loginModel: LoginModel,
    private val credentialStore: CredentialStore,
    private val mobileConnection: NetworkChecker,
    private val resources: Resources,
    private val adjustTracker: AdjustTracker,
    private val loginTracking: LoginTracking
) : ViewModel() {

    /**
     * Getter returning the injected loginTracking, the same instance doLogin reports to.
     */
    val analytics get() = loginTracking

    // Input Filter
    val inputFilters = arrayOf(
            SuppressWhiteSpaceInputFilter(),
            InputFilter.LengthFilter(75) // a login should not be longer than this
    )

    /**
     * Only strips whitespace, without the 75-character limit of inputFilters.
     */
    val whitespaceFilters = arrayOf(
            SuppressWhiteSpaceInputFilter()
    )

    // Inputs
    val initialUsername = loginModel.backendData.persoenlicheDaten.kontakt.email ?: ""
    /**
     * Starts from initialUsername, the contact email from loginModel's backend data, or an empty
     * string when that email is null.
     */
    val usernameInput = ObservableValue(initialUsername)
    /**
     * Starts empty, so showFingerprintIcon is true from the start whenever credentials are stored.
     */
    val passwordInput = MutableLiveData("")

    // Outputs
    val nextViewAction = CouponCodeObservable<NextViewAction>()
    /**
     * Cleared to an empty string on each button click; doLogin can set null when a non-Oauth
     * exception has no message.
     */
    val errorMessage = CouponCodeObservable<String?>()

    /**
     * doLogin sets this to true for the request and restores the value it saw on entry in its
     * finally block.
     */
    val loadingState = ObservableValue(false)

    // the fingerprint icon is only shown while credentials are stored and no password has been entered
    val showFingerprintIcon: ObservableValue2<Boolean> = credentialStore.hasStoredCredentials.combineLatest2(passwordInput) { hasStoredCredentials: Boolean, password: String? ->
        hasStoredCredentials && password.isNullOrEmpty()
    } as ObservableValue2<Boolean>

    /**
     * doLogin only ever produces NAVIGATE_TO_MAIN_APP or null.
     */
    enum class NextViewAction {
        NAVIGATE_TO_MAIN_APP, NAVIGATE_TO_RESET_PASSWORD
    }

    // Tries to login
    private suspend fun doLogin(msisdn: String, password: String, type: LoginType): NextViewAction? {
        // show the loading spinner and restore the previous state afterwards
        val previousLoadingState = checkNotNull(loadingState.value)
        loadingState.value = true
        try {
            return try {
                // network request
                loginModel.login(msisdn, password)
                // The second argument false marks a direct success; the wait-for-progress case
                // below passes true.
                loginTracking.trackSuccess(type.toTrackingLoginType(), false)

                adjustTracker.trackLoginSuccess()
                NextViewAction.NAVIGATE_TO_MAIN_APP
            } catch (e: Exception) {
                // Equality check against one specific OauthException value, which counts as a
                // success: it is tracked with the flag true and still navigates to the main app.
                if (e == OauthException.WAIT_FOR_PROGRESS_START) {
                    adjustTracker.trackLoginSuccessWaitForProgress()
                    loginTracking.trackSuccess(type.toTrackingLoginType(), true)
                    NextViewAction.NAVIGATE_TO_MAIN_APP // go to main app
                } else {
                    // Any other exception is tracked as a failure, and returning null makes login
                    // skip both the storage prompt and navigation.
                    loginTracking.trackFailure(type.toTrackingLoginType(), e)

                    // Show error message
                    errorMessage.value = if (e is OauthException) {
                        e.displayMessage
                    } else {
                        e.message // other error message
                    }
                    null
                }
            }
        } finally {
            // Runs on success, on failure and if tracking itself throws, so the spinner never
            // stays on.
            loadingState.value = previousLoadingState
        }
    }

    // Attempts to login with stored credentials
    fun attemptLoginWithStoredCredentials(fragment: Fragment) {
        // Uses initialUsername rather than the current usernameInput, so edits in the field don't
        // change the account tried; an empty email skips the attempt.
        val msisdn = initialUsername
        if (msisdn.isNotEmpty()) {
            viewModelScope.launch {
                // If no credential is returned, the attempt ends silently; otherwise the password
                // and login type are destructured and passed to login.
                credentialStore.getStoredCredential(fragment)?.let { (password, loginType) ->
                    login(fragment, msisdn, password, loginType)
                }
            }
        }
    }

    // Attempts to log in and asks for store credentials if login was successful
    fun login(fragment: Fragment, username: String, password: String, loginType: LoginType) {
        // The offline check comes before launching, so when offline there is no loading state and
        // no tracking, only the device_offline message.
        if (mobileConnection.hasNetwork()) {
            viewModelScope.launch {
                // On success the storage prompt is called before nextViewAction is set.
                doLogin(username, password, loginType)?.let {
                    credentialStore.askToStoreCredential(fragment, password, loginType)
                    nextViewAction.value = it
                }
            }
        } else {
            errorMessage.value = resources.getString(R.string.device_offline)
        }
    }

    // Validates input and starts login
    fun onLoginButtonClicked(fragment: Fragment, v: View) {
        KeyboardUtils.hideKeyboard(v) // Hide keyboard
        // Clears the previous error so the blank-input message or a new login error replaces it.
        errorMessage.value = "" // Reset error message
        // Validate input
        if (!usernameInput.current().isBlank() && !passwordInput.value.isNullOrBlank()) {
            // Start login
            login(fragment, usernameInput.current(), passwordInput.value ?: "", LoginType.CLASSIC)
        } else {
            errorMessage.value = resources.getString(R.string.create_login_input_blank)
        }
    }
}

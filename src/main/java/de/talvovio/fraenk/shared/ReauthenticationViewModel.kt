/*
 * Drives password reauthentication. The fragment binds the password field and the submit state,
 * and reauthenticate runs doReauthenticate in a coroutine while submitting is set. The outcome
 * returns as a SUCCESS result, as an error shown on the password field, or as a failure flag that
 * the fragment observes.
 */
package de.talvovio.fraenk.shared

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.auth.ReauthenticationResult
import de.talvovio.fraenk.features.biometrics.CredentialStore
import de.talvovio.fraenk.features.biometrics.LoginType
import de.talvovio.fraenk.features.login.mars.OauthException
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.validation.Validator
import de.talvovio.validation.toValidatedField
import kotlinx.coroutines.launch
import livedata.withValue
import observable.CouponCodeObservable
import observable.ObservableValue

class ReauthenticationViewModel @ViewModelInject constructor(
    private val authModel: AuthModel,
    private val credentialStore: CredentialStore,
    private val resources: Resources
) : ViewModel() {
    var infoText: String = resources.getString(R.string.reauthenticate_info_text)

    val reauthenticationResult = CouponCodeObservable<ReauthenticationResult>()
    val reauthenticationFailed = CouponCodeObservable<Boolean>()

    val passwordInput = ObservableValue("").toValidatedField()
    val validator = Validator(resources)

    val submitting = ObservableValue(false)
    /**
     * The lambda's first argument is the password text, not a validity flag. For example, "" gives
     * false, "abc" with submitting false gives true, and any text while submitting is true gives
     * false.
     */
    val canSubmit = passwordInput.text.combineLatest2(submitting) { passwordValid, submitting ->
        !passwordValid.isNullOrEmpty() && !submitting!!
    }

    /**
     * The credential is offered for storage before SUCCESS is published, so an exception thrown
     * while storing lands in the catch blocks and no success is reported.
     */
    suspend fun doReauthenticate(fragment: Fragment) {
        val password = passwordInput.value
        try {
            authModel.reauthenticate(password)
            credentialStore.askToStoreCredential(fragment, password, LoginType.CLASSIC)
            reauthenticationResult.value = ReauthenticationResult.SUCCESS
        } catch (e: OauthException) {
            when {
                // Refresh the session and try again
                OauthException.UNAUTHORIZED.errorCode == e.errorCode -> {
                    try {
                        // After a successful refresh, the whole attempt is repeated with the same
                        // fragment. When refresh returns false, neither observable is set.
                        val refreshSuccessful = authModel.refresh(null)
                        if (refreshSuccessful) {
                            doReauthenticate(fragment)
                        }
                    } catch (e: Exception) {
                        reauthenticationFailed.value = true
                    }
                }
                OauthException.WRONG_CREDENTIALS.errorCode == e.errorCode -> validator.addError(resources.getString(R.string.reauthentication_failed_wrong_credentials), passwordInput)
                else -> validator.addError(e.errorText, passwordInput)
            }
        } catch (e: Exception) {
            reauthenticationFailed.value = true
        }
    }

    fun reauthenticate(fragment: Fragment) {
        // This runs in viewModelScope, so the attempt is cancelled when the view model is cleared.
        // Because submitting feeds canSubmit, the form cannot be submitted while submitting is
        // true.
        viewModelScope.launch {
            submitting.withValue(true) {
                doReauthenticate(fragment)
            }
        }
    }
}

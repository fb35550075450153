/*
 * Suspending onboarding step that checks the entered login name and password with the backend,
 * then tracks success, saves the username, may offer to store the credentials and navigates to
 * checkout. The request runs on Dispatchers.IO through a closure over the onboarding model. Any
 * MarsError is mapped by error code to ValidateCredentialsErrorType, falling back to UNEXPECTED.
 * Cancellation, username, password and other errors each get their own tracking reason, and field
 * errors go to the matching field through the model's validator. The credentials object carries
 * the last successful username and password between calls and is overwritten after each success.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.biometrics.LoginType
import de.talvovio.fraenk.features.onboarding.mars.ValidateCredentialsErrorType
import de.talvovio.fraenk.features.onboarding.mars.ValidateCredentialsRequest
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.validation.Validator
import logging.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkCredentials(
    model: OnboardingViewModel,
    credentials: UserCredentialValidation,
    view: View
) {
    try {
        // Null field values are sent as empty strings, leaving the backend to reject them.
        val loginName = model.loginName.value.orEmpty()
        val password = model.password.value.orEmpty()

        // Check the credentials via API request
        val request = ValidateCredentialsRequest(
            username = loginName,
            password = password
        )

        // If the closure throws, none of the steps below run, so there is no success tracking,
        // saving or navigation.
        withContext(
            Dispatchers.IO,
            OnboardingModelValidateCredentialsClosure2(model.onboardingModel, request)
        )

        model.onboardingTracking.eventTracker.trackEvent("create_login_success")

        model.adjustTracker.trackLoginCreated(
            zip = model.zip.value.orEmpty(),
            city = model.city.value.orEmpty(),
            hasPorting = model.isMnpIn(),
            provider = model.mnpInConfiguration?.provider,
            discount = model.discountString.value
        )

        model.systemDataStore.saveUsername(model.loginName.value!!)

        // Compares against the last successful pair, so keeping the same name but changing the
        // password still triggers the prompt.
        if (loginName != credentials.storedUsername || password != credentials.storedPassword) {
            // Only ask the user for fingerprint usage if new credentials were used
            view.findFragment<Fragment>().let {
                credentials.credentialStore.askToStoreCredential(
                    it,
                    password,
                    LoginType.CLASSIC
                )
            }
        }

        // Rewrite stored credentials
        credentials.storedUsername = loginName
        credentials.storedPassword = password

        // Navigate to onboardingCheckout screen
        model.navigateTo(
            view,
            R.id.action_onboardingCredentials_to_onboardingCheckout,
            null
        )
    } catch (error: MarsError) {
        // An unknown code, say one with no matching entry, logs a warning and becomes UNEXPECTED,
        // which then goes to the last branch unless UNEXPECTED is listed as a username or password
        // error.
        val errorType = ValidateCredentialsErrorType.values().firstOrNull { it.errorCode == error.errorCode } ?: kotlin.run {
            Logger.AppLog.warn("No error found corresponding to errorCode %d. Fallback to unexpected error.", error.errorCode)
            ValidateCredentialsErrorType.UNEXPECTED
        }
        // Checked first, so a cancelled request is tracked as TECHNICAL and shows no message even
        // when its code matches a field error.
        if (error.cause is CancellationException) {
            model.onboardingTracking.trackCreateLoginFail(reason = CreateLoginFailReason.TECHNICAL)
            Logger.AppLog.debug("Credential validation request cancelled")
        } else if (errorType in ValidateCredentialsErrorType.usernameErrors) {
            // Only USERNAME_ALREADY_IN_USE has its own reason; every other username error counts
            // as a syntax error.
            val reason: CreateLoginFailReason = when(errorType) {
                ValidateCredentialsErrorType.USERNAME_ALREADY_IN_USE -> {
                    CreateLoginFailReason.EXISTING_USERNAME
                }
                else -> {
                    CreateLoginFailReason.SYNTAX_ERROR_IN_USERNAME
                }
            }

            model.onboardingTracking.trackCreateLoginFail(reason = reason)

            // A null message becomes an empty string, so the field is still marked as erroneous.
            model.validator.addError(
                error.message ?: "",
                model.loginName)
        } else if (errorType in ValidateCredentialsErrorType.passwordErrors) {
            // Too short and too long map to their own reasons; any other password error counts as
            // a syntax error.
            val reason: CreateLoginFailReason = when(errorType) {
                ValidateCredentialsErrorType.PWD_TO_SHORT -> {
                    CreateLoginFailReason.PASSWORD_TOO_SHORT
                }
                ValidateCredentialsErrorType.PWD_TO_LONG -> {
                    CreateLoginFailReason.PASSWORD_TOO_LONG
                }
                else -> {
                    CreateLoginFailReason.SYNTAX_ERROR_IN_PASSWORD
                }
            }

            model.onboardingTracking.trackCreateLoginFail(reason = reason)

            model.validator.addError(
                error.message ?: "",
                model.password)
        } else {
            model.onboardingTracking.trackCreateLoginFail(reason = CreateLoginFailReason.TECHNICAL)
            // Errors that fit no field are shown through errorMessage.
            model.errorMessage.value = error.message
        }
    }
}

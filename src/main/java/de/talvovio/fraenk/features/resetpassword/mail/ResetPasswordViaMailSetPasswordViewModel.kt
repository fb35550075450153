/*
 * Keeps the token from the reset link and checks it first. It then submits the new password with
 * that token while the shared loading flag is on. Backend error codes choose the outcome: token
 * errors go to the invalid-token screen, password syntax errors are tracked and shown on the
 * password field, and anything else becomes a message. Success opens the confirmation screen with
 * the reset type "email".
 */
package de.talvovio.fraenk.features.resetpassword.mail

import android.content.res.Resources
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.AbstractResetPasswordThirdStepViewModel
import de.talvovio.fraenk.features.resetpassword.NewPasswordFailReason
import de.talvovio.fraenk.features.resetpassword.ResetPasswordModel
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordErrorCode
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ViewModelInject
import kotlinx.coroutines.launch
import livedata.withValue
import tracking.ResetPasswordTracking

/** Sets the new password with the token of the reset mail's link; an invalid or expired token leads to its own screen. */
class ResetPasswordViaMailSetPasswordViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    model: ResetPasswordModel,
    resources: Resources,
    tracker: FirebaseAnalyticsTracker,
    resetPasswordTracking: ResetPasswordTracking,
) : AbstractResetPasswordThirdStepViewModel(savedStateHandle, model, resources, tracker, resetPasswordTracking) {

    /**
     * Empty until validateToken runs. onSubmitClicked sends whatever is stored here, so
     * validateToken must come first.
     */
    private var token = ""

    fun validateToken(token: String, view: View) {
        // Stored before the check, so the token is kept even if validation fails or throws.
        this.token = token
        viewModelScope.launch {
            try {
                // A valid token changes nothing. Only a definite false redirects, while a thrown
                // error shows the generic dialog instead.
                if (!resetPasswordModel.validateResetPasswordToken(token).valid) view.navigateToInvalidToken()
            } catch (e: Exception) {
                view.showMessageWithDefaults(resources.getString(R.string.error_dialog_message))
            }
        }
    }

    override fun onSubmitClicked(view: View) {
        viewModelScope.launch {
            loading.withValue(true) {
                try {
                    // A null password throws here and lands in the generic branch below.
                    resetPasswordModel.setPassword(password.value!!, token)
                    view.navigateWithOptions(R.id.resetPasswordConfirmationFragment, bundleOf("resetPasswordType" to "email"))
                } catch (e: ResetPasswordRequestException) {
                    when (e.errorCode) {
                        ResetPasswordErrorCode.TOKEN_INVALID, ResetPasswordErrorCode.TOKEN_EXPIRED -> view.navigateToInvalidToken()
                        // Only these three codes count as syntax errors. For example, 1016,
                        // PASSWORD_CONTAINS_USERNAME, falls to the else branch and only shows a
                        // message.
                        ResetPasswordErrorCode.PASSWORD_INVALID_CHARACTERS, ResetPasswordErrorCode.PASSWORD_TOO_SHORT,
                        ResetPasswordErrorCode.PASSWORD_TOO_LONG -> {
                            resetPasswordTracking.newPasswordFailed(NewPasswordFailReason.SYNTAX_ERROR)
                            validator.addError(e.errorMessage, password)
                        }
                        else -> view.showMessageWithDefaults(e.errorMessage)
                    }
                } catch (e: Exception) {
                    resetPasswordTracking.newPasswordFailed(NewPasswordFailReason.TECHNICAL)
                    view.showMessageWithDefaults(resources.getString(R.string.reset_password_third_step_generic_error))
                }
            }
        }
    }

    private fun View.navigateToInvalidToken() = navigateWithOptions(R.id.resetPasswordInvalidTokenFragment)
}

/*
 * Submits the new password on the SMS reset path, using the msisdn and confirmation code from
 * SavedStateHandle, or empty strings if they are absent. On success it navigates to the
 * confirmation screen. On failure, errors about the password field are added to the validator on
 * the password value. Other errors go through showError, which stores the message and the hasError
 * flag and then fires SHOW_ERROR for the fragment. loading stays true while the request runs.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.res.Resources
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import kotlinx.coroutines.launch
import observable.LiveEvent
import observable.ObservableValue
import tracking.ResetPasswordTracking

class ResetPasswordThirdStepViaSmsViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val model: ResetPasswordModel,
    resources: Resources,
    tracker: FirebaseAnalyticsTracker,
    resetPasswordTracking: ResetPasswordTracking,
) : AbstractResetPasswordThirdStepViewModel(savedStateHandle, model, resources, tracker, resetPasswordTracking) {

    val msisdn = savedStateHandle.get<String>("msisdn") ?: ""

    private val confirmationCode = savedStateHandle.get<String>("confirmationCode") ?: ""

    val nextViewAction = LiveEvent<NextViewAction>()

    val hasError = ObservableValue<Boolean>(false)

    var errorMessage: String? = null

    enum class NextViewAction {
        SHOW_ERROR
    }

    override fun onSubmitClicked(view: View) {
        viewModelScope.launch {
            // Keeps the previous loading value so the finally block can restore it; fails before
            // the call if loading holds null.
            val was = checkNotNull(loading.value)
            loading.value = true
            try {
                val pw = password.value!!
                // The same password is sent as both the new password and its confirmation.
                model.makeCall(ResetPasswordModelSetNewPasswordClosure2(model, confirmationCode, pw, pw))

                // Reached only if makeCall returns normally, because any exception skips
                // navigation.
                view.navigateWithOptions(R.id.resetPasswordConfirmationFragment, bundleOf(
                    "msisdn" to msisdn,
                    "password" to password.value!!,
                    "resetPasswordType" to "phone number"
                ))
            } catch (e: Exception) {
                handleError(e)
            }
            finally {
                // Restores the earlier value rather than forcing false, on success and on failure.
                loading.value = was
            }
        }
    }

    private fun handleError(e: Exception) {
        // TECHNICAL stays for non-request exceptions and for any ordinal not listed below.
        var failReason = NewPasswordFailReason.TECHNICAL
        if (e is ResetPasswordRequestException) {
            // request error codes are matched by their ordinal
            when(e.errorCode.ordinal) {
                // For example, ordinal 20 is tracked as SYNTAX_ERROR but falls to the else branch
                // below, so it is shown as a message rather than as a field error.
                4, 5, 17, 20 -> failReason = NewPasswordFailReason.SYNTAX_ERROR
                18 -> failReason = NewPasswordFailReason.TOO_SHORT
                19 -> failReason = NewPasswordFailReason.TOO_LONG
            }
            // Tracking happens once, before any UI reaction.
            resetPasswordTracking.newPasswordFailed(failReason)

            when(e.errorCode.ordinal) {
                4, 5, 17, 18, 19 -> {
                    validator.addError(e.errorMessage, password)
                }
                // For example, ordinal 7 is tracked as TECHNICAL and sets hasError true, so the
                // fragment's action returns to the first step.
                7 -> {
                    showError(e.errorMessage, true)
                }
                else -> {
                    showError(e.errorMessage)
                }
            }
        } else {
            resetPasswordTracking.newPasswordFailed(failReason)
            // Non-request failures show a generic resource string, not the exception's message.
            showError(resources.getString(R.string.reset_password_third_step_generic_error))
        }
    }

    fun showError(errorMessage: String, hasError: Boolean = false) {
        // The flag and the message are set before the event fires, so the fragment reads current
        // values when it handles the event.
        this.hasError.value = hasError
        this.errorMessage = errorMessage

        nextViewAction.value = NextViewAction.SHOW_ERROR
    }
}

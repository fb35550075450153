/*
 * Holds the change-password form and runs the submit. Input is checked locally by the Validator,
 * and server error codes are routed onto a field, into a displayed message, or into signals the
 * fragment observes. canSubmit combines the field error, the submit flag, both passwords and the
 * username, so submitting is enabled only for a plausible request. At creation the username loads
 * asynchronously and a background listener is registered; that listener clears server errors and
 * is removed in onCleared.
 */
package de.talvovio.fraenk.features.changepassword

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordError
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordException
import de.talvovio.fraenk.shared.models.CustomerModel
import de.talvovio.fraenk.shared.utils.AppInBackgroundTracker
import de.talvovio.fraenk.shared.utils.navigateUp
import de.talvovio.fraenk.shared.utils.showFadingInfoMessage
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.livedata.combineLatest5
import de.talvovio.validation.Validator
import de.talvovio.validation.checkRule
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue
import password.PasswordValidator
import rules.NotEmptyRule
import timber.log.Timber

class ChangePasswordViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val changePasswordModel: ChangePasswordModel,
    private val resources: Resources,
    private val customerModel: CustomerModel,
    private val appInBackgroundTracker: AppInBackgroundTracker
) : ViewModel() {

    val isSubmitting = ObservableValue(false)
    val username = ObservableValue("")
    val oldPassword = ObservableValue("").validatedFieldWithRules(
        ruleWithResId(NotEmptyRule(), R.string.old_password_invalid)
    )

    /**
     * Backed by SavedStateHandle under "newPassword", so the new password is restored with saved
     * state, while the old password is held only in memory.
     */
    val newPassword = savedStateHandle.getLiveData("newPassword", "").validatedFieldWithRules(
        checkRule(PasswordValidator::isValidPassword, R.string.new_password_invalid)
    )

    val generalError = ObservableValue<String?>(null)
    val fieldError = ObservableValue<String?>(null)
    /**
     * The field error takes precedence: fieldError "a" with generalError "b" yields "a", and both
     * null yields null.
     */
    val errorMessageFromServer = fieldError.combineLatest2(generalError) { fieldErr, generalErr ->
        fieldErr ?: generalErr
    }

    val showGenericError = CouponCodeObservable<Boolean>()
    val showCurrentPasswordInvalid = CouponCodeObservable<Boolean>()

    /**
     * Watches both password fields; validate() runs it before each submit, and addError attaches
     * server messages to a field.
     */
    private val validator = Validator(resources).apply {
        observeValues(oldPassword, newPassword)
    }

    private fun checkCanSubmit(
        errorMessage: String?,
        isSubmitting: Boolean?,
        oldPassword: String?,
        newPassword: String?,
        username: String?
    ): Boolean {
        // Example: username "anna" with new password "anna" gives false even if the password
        // passes PasswordValidator. isSubmitting must be exactly false, so a null value counts as
        // not ready. Only fieldError blocks submission, not generalError.
        return (errorMessage == null && isSubmitting == false && !oldPassword.isNullOrEmpty()
                && PasswordValidator.isValidPassword(newPassword)
                && newPassword != username)
    }

    val canSubmit = fieldError.combineLatest5(
        isSubmitting,
        oldPassword.text,
        newPassword.text,
        username,
        ::checkCanSubmit
    )

    /**
     * Kept in a field so the same instance can be removed in onCleared.
     */
    private val appBackgroundListener = Observer<Boolean> { appInBackgroundStateChanged(it) }

    init {
        // observeForever is not tied to any lifecycle, so this registration lasts until the
        // removeObserver call in onCleared.
        appInBackgroundTracker.backgroundState.observeForever(appBackgroundListener)

        viewModelScope.launch {
            val currentUser = customerModel.getCustomerForCurrentUser()
            // A missing customer leaves the username empty. Until this completes, canSubmit
            // compares the new password against "".
            username.value = currentUser?.username ?: ""
        }
    }

    override fun onCleared() {
        appInBackgroundTracker.backgroundState.removeObserver(appBackgroundListener)
    }

    private fun appInBackgroundStateChanged(isAppInBackground: Boolean) {
        // Only going to the background clears server errors; returning to the foreground changes
        // nothing.
        if (isAppInBackground) {
            //reset the state
            fieldError.value = null
            generalError.value = null
        }
    }

    fun changePassword(view: View) {
        // Local validation failure returns before any request is made.
        if (!validator.validate()) return

        // Only the general error is cleared here; a previous field error stays until the
        // background reset.
        generalError.value = null
        viewModelScope.launch {
            isSubmitting.value = true
            try {
                changePasswordModel.changePassword(oldPassword.value, newPassword.value!!)
                // Reset before the success message and navigation so the progress overlay is
                // hidden and back is allowed again.
                isSubmitting.value = false
                view.showFadingInfoMessage(resources.getString(R.string.change_password_change_success))
                view.navigateUp()
            } catch (e: ChangePasswordException) {
                isSubmitting.value = false
                val errorCode = e.error
                val errorMessage = e.serverMessage
                // Branches are tested in order and the first match wins. A code matched by no
                // branch only resets the submit flag.
                when {
                    ChangePasswordError.newPasswordErrors.contains(errorCode)
                    -> validator.addError(errorMessage.toString(), newPassword)

                    ChangePasswordError.generalErrors.contains(errorCode) -> {
                        // With no server text, the error is logged and the generic error toast is
                        // shown; otherwise the server's own message is displayed.
                        if (errorMessage.isNullOrEmpty()) {
                            Timber.e(e, "change password failed!")
                            showGenericError.value = true
                        } else {
                            generalError.value = errorMessage
                        }
                    }

                    ChangePasswordError.fieldErrors.contains(errorCode) -> {
                        fieldError.value = errorMessage
                        // Besides showing the field error, this code also empties the old-password
                        // field.
                        if (errorCode == ChangePasswordError.MULTIPLE_WRONG_PWD) {
                            oldPassword.setValue("")
                        }
                    }

                    // Reached only when the code is in none of the three lists above. It clears
                    // the old password, triggers the fragment's fading message and marks the field
                    // invalid.
                    errorCode == ChangePasswordError.CURRENT_PWD_INVALID -> {
                        oldPassword.setValue("")
                        showCurrentPasswordInvalid.value = true
                        validator.addError(errorMessage.toString(), oldPassword)
                    }
                }
            }
        }

    }

}

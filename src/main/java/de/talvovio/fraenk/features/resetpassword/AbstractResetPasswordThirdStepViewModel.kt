/*
 * Base view model for the password-entry step of the reset flow. It keeps the typed password in
 * saved state under the key "password", checks it with PasswordValidator and shares a loading
 * flag, the model and tracking with subclasses, which supply the submit action.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import tracking.ResetPasswordTracking
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.validation.Validator
import de.talvovio.validation.checkRule
import de.talvovio.validation.validatedFieldWithRules
import password.PasswordValidator
import observable.ObservableValue

abstract class AbstractResetPasswordThirdStepViewModel(
    savedStateHandle: SavedStateHandle,
    val resetPasswordModel: ResetPasswordModel,
    val resources: Resources,
    firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
    val resetPasswordTracking: ResetPasswordTracking
) : ViewModel() {
    /**
     * Starts empty when nothing is saved. A value that fails isValidPassword is tied to the
     * new_password_invalid message.
     */
    val password = savedStateHandle.getLiveData("password", "")
        .validatedFieldWithRules(
            checkRule(
                PasswordValidator::isValidPassword,
                R.string.new_password_invalid
            )
        )
    val loading = ObservableValue(false)

    /**
     * Registering password here makes it one of the fields this validator observes.
     */
    val validator = Validator(resources).apply {
        observeValues(password)
    }

    abstract fun onSubmitClicked(view: View)
}

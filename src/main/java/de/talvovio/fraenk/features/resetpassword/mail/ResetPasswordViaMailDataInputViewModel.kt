/*
 * Holds the state and submit logic for the mail reset form. Both field values live in
 * SavedStateHandle, and each is wrapped with validation rules that the Validator observes.
 * requestOneTimeAuthorization tracks the tap and validates the form, then calls the model with
 * both values in viewModelScope while isLoading is true. On success it navigates to the sent
 * confirmation; on failure, handleRequestError routes the exception to field errors or a generic
 * dialog.
 */
package de.talvovio.fraenk.features.resetpassword.mail

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.ResetPasswordModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue
import livedata.withValue
import logging.Logger
import rules.LengthRule
import rules.NotEmptyRule
import rules.RegexRule
import tracking.ResetPasswordTracking

class ResetPasswordViaMailDataInputViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val resetPasswordModel: ResetPasswordModel,
    private val resources: Resources,
    private val resetPasswordTracking: ResetPasswordTracking
) : ViewModel() {

    /**
     * The regex alone already limits the name to 2–75 characters made of Latin letters (including
     * accented ranges), spaces, dots and hyphens, so "O'Neil" fails on the apostrophe.
     */
    val lastNameField = savedStateHandle.getLiveData(LAST_NAME, "").validatedFieldWithRules(
        ruleWithResId(LengthRule(2, 75), R.string.onboarding_last_name_length_invalid),
        ruleWithResId(RegexRule("^[a-zA-ZÀ-ÖØ-öø-ÿĀ-ſ .\\-]{2,75}$"), R.string.onboarding_name_invalid)
    )

    /**
     * The initial value is the empty string, so a fresh form starts with no customer number.
     */
    val customerNumberField = savedStateHandle.getLiveData(CUSTOMER_NUMBER, "").validatedFieldWithRules(
        ruleWithResId(NotEmptyRule(), R.string.reset_password_data_input_via_mail_empty_customer_number),
        ruleWithResId(RegexRule("\\d+"), R.string.reset_password_data_input_via_mail_only_digits_customer_number)
    )

    /**
     * Registering both fields here is what lets validate() and addError below act on them.
     */
    private val validator = Validator(resources).also { v ->
        v.observeValues(
            lastNameField,
            customerNumberField,
        )
    }

    private val events = CouponCodeObservable<Unit>()

    val isLoading = ObservableValue(false)

    fun requestOneTimeAuthorization(v: View) {
        resetPasswordTracking.tracker.trackAction("tap_reset_password_with_linked_email")
        // The tap is tracked even when validation fails, but no loading state and no request
        // follow.
        if (validator.validate().not()) return

        viewModelScope.launch {
            // The request, navigation and error handling all run inside withValue(true), so the
            // form shows loading while the call is pending.
            isLoading.withValue(true) {
                try {
                    resetPasswordModel.requestOneTimeAuthorizationViaMail(
                        lastNameField.value!!,
                        customerNumberField.value!!
                    )
                    // Navigation is reached only if the model call returns without throwing.
                    v.navigateToSentConfirmation()
                } catch (e: Exception) {
                    handleRequestError(e, v)
                }
            }
        }
    }

    private fun View.navigateToSentConfirmation() {
        navigateWithOptions(R.id.action_resetPasswordViaMailFirstStep_to_sentConfirmation)
    }

    private fun handleRequestError(e: Exception, view: View) {
        // A MarsError puts the same server error on both fields. Any other exception gets a
        // generic dialog and is logged instead.
        if (e is MarsError) {
            validator.addError(e.error, lastNameField)
            validator.addError(e.error, customerNumberField)
        } else {
            view.showMessageWithDefaults(resources.getString(R.string.error_dialog_message))
            Logger.e(e, "Failed to request one time authorization via mail")
        }
    }

    companion object {
        /**
         * These keys name the SavedStateHandle entries backing the two fields.
         */
        private const val LAST_NAME = "lastName"
        private const val CUSTOMER_NUMBER = "customerNumber"
    }
}

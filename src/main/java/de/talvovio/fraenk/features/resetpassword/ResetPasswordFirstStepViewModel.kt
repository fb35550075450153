/*
 * Drives the first step of a password reset. It keeps the phone number input in saved state,
 * checks that it is not empty, then asks the model for a confirmation code inside the view model
 * scope. The loading flag is raised during the request and put back afterwards. A success emits a
 * one-shot navigation event. A failure is tracked and then sent to one of three places: an error
 * on the number field, the same navigation event, or a one-shot error message.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.Context
import android.content.res.Resources

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import rules.NotEmptyRule as NotEmptyCondition

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException
import de.talvovio.fraenk.shared.utils.SuppressWhiteSpaceInputFilter
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import de.talvovio.validation.addValidationRule
import de.talvovio.validation.validationRuleFor

import kotlinx.coroutines.launch

import livedata.InitializedLiveData
import livedata.SingleLiveEvent

import tracking.ResetPasswordTracking

class ResetPasswordFirstStepViewModel @ViewModelInject constructor(
        savedStateHandle: SavedStateHandle,
        private val resetPasswordModel: ResetPasswordModel,
        resources: Resources,
        private val resetPasswordTracking: ResetPasswordTracking
) : ViewModel() {

    val inputFilters = arrayOf(SuppressWhiteSpaceInputFilter())

    /**
     * The value is read from the saved state under "msisdn", with an empty string when it is
     * absent. Because it is exposed through getLiveData, later edits are written back to that
     * saved state. The attached rule rejects an empty value and shows the given string resource.
     */
    val msisdn =
            savedStateHandle.get<String>("msisdn").let {
                savedStateHandle
                        .getLiveData("msisdn", it ?: "")
                        .addValidationRule(
                                validationRuleFor(
                                        NotEmptyCondition(),
                                        R.string.reset_password_first_step_empty_msisdn
                                )
                        )
            }

    val navigationAction = SingleLiveEvent<NextViewAction>()
    /**
     * Property initializers run from top to bottom, so msisdn must be declared above this line for
     * observeValues to receive a set LiveData.
     */
    val validator = Validator(resources)
                            .apply {
                                observeValues(msisdn)
                            }

    val loading = InitializedLiveData(false)

    /**
     * This is read from the model on each access rather than cached.
     */
    val isResetViaMail get() = resetPasswordModel.isCooldownElapsed

    fun requestConfirmationCode(context: Context) {
        resetPasswordTracking.tracker.trackEvent("tap_reset_password_with_phone_number")
        // Any result other than true counts as a failed validation. In that case only the failure
        // is tracked and no request is sent.
        if (validator.validate() != true) {
            resetPasswordTracking.trackNumberInputFail(NumberInputFailReason.INCORRECT_PHONE_NUMBER)
        } else {
            viewModelScope.launch {
                // the previous loading state is restored when the request is done
                val previousLoading = checkNotNull(loading.value)
                loading.value = true
                try {
                    resetPasswordModel.requestConfirmationCode(msisdn.value!!)
                    navigationAction.value = NextViewAction.NAVIGATE_TO_RESET_PASSWORD_SECOND_STEP
                } catch (e: Exception) {
                    handleError(e, context)
                } finally {
                    loading.value = previousLoading
                }
            }
        }
    }

    private fun handleError(
            e: Exception,
            context: Context
    ) {
        when (e) {
            is ResetPasswordRequestException -> {
                val messageToDisplay = e.userMessage
                // Branches are chosen by the ordinal, the constant's declaration position.
                // Inserting or reordering constants in that enum changes which branch runs.
                when (e.ssoExceptionAndroidError.ordinal) {
                    // errors shown on the phone number field
                    3, 12, 14 -> {
                        resetPasswordTracking.trackNumberInputFail(NumberInputFailReason.INCORRECT_PHONE_NUMBER)
                        // These errors are attached to the msisdn field through the validator
                        // instead of showing the error message.
                        validator.addError(messageToDisplay, msisdn)
                    }
                    // This case is tracked as technical, yet it still navigates to the second
                    // step, the same as a success.
                    9 -> {
                        resetPasswordTracking.trackNumberInputFail(NumberInputFailReason.TECHNICAL)
                        navigationAction.value =
                                NextViewAction.NAVIGATE_TO_RESET_PASSWORD_SECOND_STEP
                    }
                    else -> {
                        resetPasswordTracking.trackNumberInputFail(NumberInputFailReason.TECHNICAL)
                        errorMessage.value = messageToDisplay
                    }
                }
            } else -> {
                resetPasswordTracking.trackNumberInputFail(NumberInputFailReason.TECHNICAL)
                // Exceptions other than reset request errors get a generic message instead of
                // their own text.
                errorMessage.value = context.getString(R.string.error_dialog_message)
            }
        }
    }

    var errorMessage = SingleLiveEvent<String>()

    enum class NextViewAction {
        NAVIGATE_TO_RESET_PASSWORD_SECOND_STEP
    }
}

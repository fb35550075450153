/*
 * Holds the state of the confirmation-code step: the entered code with its validation rule, msisdn
 * from the saved state, and timer text and flags for the layout. Creating the view model fills the
 * timer text and starts a BlockSmsCountDownTimer that is given this view model, and onCleared
 * cancels it. validateConfirmationCode checks the code locally and then asks ResetPasswordModel to
 * verify it in viewModelScope. The outcome is posted through viewActions, which the fragment
 * observes. Each failure is also reported to ResetPasswordTracking as either an incorrect code or
 * a technical failure.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.res.Resources
import android.os.CountDownTimer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException.Reason.CODE_EXPIRED
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException.Reason.INVALID_MSISDN
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException.Reason.WRONG_CONFIRMATION_CODE
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import java.time.Clock
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue
import passwordreset.BlockSmsCountDownTimer
import tracking.ResetPasswordTracking
import rules.ConfirmationCodeRule

class ResetPasswordSecondStepViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val resetPasswordModel: ResetPasswordModel,
    val resources: Resources,
    private val clock: Clock,
    private val resetPasswordTracking: ResetPasswordTracking,
) : ViewModel() {

    /**
     * lateinit holds because init assigns and starts the timer before onCleared can run.
     */
    private lateinit var countDownTimer: CountDownTimer

    val viewActions = CouponCodeObservable<ViewAction>()

    val timerText = ObservableValue("")

    val isTimerActive = ObservableValue(false)

    val isResendEnabled = ObservableValue(false)

    val isVerifying = ObservableValue(false)

    /**
     * Backed by SavedStateHandle under confirmationCode with an empty default, so the typed code
     * is restored with the saved state; the rule carries the validation error string.
     */
    val confirmationCode = savedStateHandle.getLiveData("confirmationCode", "").validatedFieldWithRules(
        ruleWithResId(ConfirmationCodeRule(), R.string.reset_password_second_step_validation_error)
    )

    /**
     * Read once at creation; a missing value becomes an empty string, which is then sent to the
     * model and back to the first step unchanged.
     */
    val msisdn = savedStateHandle.get<String>("msisdn") ?: ""

    private val validator = Validator(resources)

    init {
        validator.observeValues(confirmationCode)

        // The resource integer is read as milliseconds: 60000 gives durationInSeconds 60, which
        // both selects the plural form and fills it. Integer division drops the remainder, so
        // 90500 gives 90.
        val initialTimerDurationInMillis =
            resources.getInteger(R.integer.reset_password_block_sms_timer).toLong()

        val timerStartTimeInMillis = System.currentTimeMillis()

        val durationInSeconds = initialTimerDurationInMillis / 1000

        timerText.value = resources.getQuantityString(
            R.plurals.reset_password_second_step_timer,
            durationInSeconds.toInt(),
            durationInSeconds
        )

        countDownTimer = BlockSmsCountDownTimer(
            initialTimerDurationInMillis,
            this,
            timerStartTimeInMillis
        )
        countDownTimer.start()
        isTimerActive.value = true
    }

    override fun onCleared() {
        countDownTimer.cancel()
    }

    /**
     * When the local rule fails, no request is made: an incorrect code is tracked and the field's
     * error message is shown without a restart.
     */
    fun validateConfirmationCode() {
        if (validator.validate()) {
            viewModelScope.launch {
                // The flag is saved here and restored in finally, so isVerifying goes back to its
                // earlier value after success, failure or cancellation.
                val previousValue = checkNotNull(isVerifying.value)
                isVerifying.value = true
                try {
                    // An Exception thrown by the model call goes to handleError rather than
                    // leaving the coroutine, so the fragment gets a ShowError instead of
                    // VerificationSucceeded.
                    resetPasswordModel.validateConfirmationCode(msisdn, confirmationCode.value!!)
                    viewActions.value = ViewAction.VerificationSucceeded
                } catch (exception: Exception) {
                    handleError(exception)
                } finally {
                    isVerifying.value = previousValue
                }
            }
        } else {
            resetPasswordTracking.trackFailReason(VerificationCodeFailReason.INCORRECT_CODE)
            showError("${confirmationCode.errorMessage.value}", false)
        }
    }

    /**
     * Maps a failure to a tracking reason and a message. Exceptions that are not
     * ResetPasswordRequestException count as technical and show a generic message. INVALID_MSISDN,
     * WRONG_CONFIRMATION_CODE and CODE_EXPIRED count as an incorrect code, and any other reason
     * counts as technical.
     */
    private fun handleError(exception: Exception) {
        val technicalError = VerificationCodeFailReason.TECHNICAL
        val incorrectCodeError = VerificationCodeFailReason.INCORRECT_CODE
        if (exception !is ResetPasswordRequestException) {
            resetPasswordTracking.trackFailReason(technicalError)
            showError(resources.getString(R.string.error_dialog_message), false)
        } else {
            val reason = exception.reason
            when (reason) {
                // Show an error and restart the process with the same MSISDN from which the attempt failed.
                INVALID_MSISDN -> {
                    resetPasswordTracking.trackFailReason(incorrectCodeError)
                    // This is the only branch that asks the fragment to restart from the first
                    // step.
                    showError(exception.failureMessage, true)
                }
                WRONG_CONFIRMATION_CODE -> {
                    resetPasswordTracking.trackFailReason(incorrectCodeError)
                    // Uses the same string as the local rule instead of failureMessage, so a code
                    // rejected remotely reads the same as one rejected locally.
                    showError(resources.getString(R.string.reset_password_second_step_validation_error), false)
                }
                CODE_EXPIRED -> {
                    resetPasswordTracking.trackFailReason(incorrectCodeError)
                    showError(exception.failureMessage, false)
                }
                else -> {
                    resetPasswordTracking.trackFailReason(technicalError)
                    showError(exception.failureMessage, false)
                }
            }
        }
    }

    private fun showError(message: String?, restartFromFirstStep: Boolean) {
        viewActions.value = ViewAction.ShowError(message, restartFromFirstStep)
    }

    /**
     * Commands for the fragment, which handles each of these cases in its observer.
     */
    sealed class ViewAction {

        /**
         * Navigates back to the first step.
         */
        object NavigateBack : ViewAction()

        /**
         * Shows an error message encapsulated in a bottom sheet.
         *
         * @param errorMessage the message to show
         * @param restartFromFirstStep true if the whole process shall be restarted from the first step, i.e. entering the MSISDN field
         */
        data class ShowError(val errorMessage: String?, val restartFromFirstStep: Boolean) : ViewAction()

        /**
         * Signals that the insertion of confirmation code has succeeded.
         */
        object VerificationSucceeded : ViewAction()
    }
}

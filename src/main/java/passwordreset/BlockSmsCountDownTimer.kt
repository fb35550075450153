package passwordreset

import android.os.CountDownTimer
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.ResetPasswordSecondStepViewModel

/**
 * Counts down the time in which no new SMS code can be requested; shows the seconds left
 * in the view model's timer text, then hides the timer and enables the resend link.
 */
class BlockSmsCountDownTimer(
    durationMillis: Long,
    private val viewModel: ResetPasswordSecondStepViewModel,
    startTimeMillis: Long
) : CountDownTimer(durationMillis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished + 999) / 1000
        viewModel.timerText.value =
            viewModel.resources.getQuantityString(R.plurals.reset_password_second_step_timer, seconds.toInt(), seconds)
    }

    override fun onFinish() {
        viewModel.isTimerActive.value = false
        viewModel.isResendEnabled.value = true
    }
}

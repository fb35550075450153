/*
 * Converts a picked DateStamp into a LocalDateContainer for the contract holder birthday input,
 * keeping the DateTimeException when the parts form no valid date.
 */
package de.talvovio.fraenk.features.onboarding

import java.time.DateTimeException
import java.time.LocalDate
import ui.DateStamp

class OnboardingMnpInputOnboardingMnpInputClosure1x1x8 (private val viewModel: OnboardingMnpInputViewModel): (DateStamp?) -> Unit {
    override fun invoke(dateStamp: DateStamp?) {
        val localDateContainer = try {
            LocalDateContainer(
                LocalDate.of(
                    requireNotNull(dateStamp).year,
                    dateStamp.month,
                    dateStamp.day
                ),
                null
            )
        } catch (dateTimeException: DateTimeException) {
            // For example, day 31 with month 4 makes LocalDate.of throw, and the exception is kept
            // so the birthday input can see why.
            LocalDateContainer(null, dateTimeException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Reached when dateStamp is null, because requireNotNull then throws
            // IllegalArgumentException; the container holds neither a date nor an error.
            LocalDateContainer(null, null)
        }
        viewModel.contractHolderBirthday.setInput(localDateContainer)
    }

}

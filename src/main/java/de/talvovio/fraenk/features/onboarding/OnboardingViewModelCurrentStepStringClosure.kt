/*
 * Builds the localized step-of-total label for the onboarding flow.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R

internal class OnboardingViewModelCurrentStepStringClosure(
    private val stepNumber: Int,
    private val viewModel: OnboardingViewModel
) : Function1<Boolean, String> {
    override fun invoke(isSepa: Boolean): String {
        val maxSteps = if (isSepa) 7 else 6
        // Without SEPA every step after 2 moves down one: stepNumber 4 shows as 3 of 6, while
        // stepNumber 2 stays 2 of 6; with SEPA, 4 shows as 4 of 7.
        val step = if (stepNumber > 2 && !isSepa) stepNumber - 1 else stepNumber


        return viewModel.resources.getString(
            R.string.onboarding_step,
            step,
            maxSteps
        )
    }
}

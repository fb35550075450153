/*
 * Suspending lambda that, when invoked, passes its stored retry count and view model to
 * PayPalStatusChecker.checkPayPalAuthStatus.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingViewModelCheckPaypalSessionStatusClosure2(
    private val retryCount: Int,
    private val viewModel: OnboardingViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        PayPalStatusChecker.checkPayPalAuthStatus(retryCount, viewModel)
    }
}

/*
 * Suspend closure that marks PayPal as the selected payment provider, with no payer or session
 * yet, and then starts PayPal authorisation using the view's context.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import de.talvovio.fraenk.shared.mars.MarsError
import logging.Logger

internal class OnboardingViewModelStartPayPalAuthorizationClosure(
    private val model: OnboardingViewModel,
    private val view: View
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            model.selectPaymentProvider(PaymentProvider.PayPalProvider(null, null), true)
            model.onboardingModel.startPaypalAuthorisation(view.context)
        } catch (e: MarsError) {
            // A MarsError from either call undoes the PayPal choice and posts its message; other
            // exceptions propagate.
            Logger.AppLog.error(e, "createPaypalAuthorization failed ")
            model.systemDataStore.loginName.value = ""
            model.removePayPalProvider()
            model.errorMessageEvent.value = e.message
        }
    }
}

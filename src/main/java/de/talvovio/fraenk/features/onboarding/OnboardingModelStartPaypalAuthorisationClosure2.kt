/*
 * Starts PayPal authorisation by storing the checkout session id and then opening the redirect
 * URL, returning whatever openUrl yields.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import android.net.Uri
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelStartPaypalAuthorisationClosure2(
    private val model: OnboardingModel,
    private val paypalAuthorization: PaypalAuthorization,
    private val context: Context
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Stored before the browser opens, so the later authorization fetch can read it from the
        // data store.
        model.systemDataStore.checkoutSessionId.value = paypalAuthorization.checkoutSessionId
        return model.externalUrls.openUrl(context, Uri.parse(paypalAuthorization.redirectUrl), reuseTabs = true)
    }
}

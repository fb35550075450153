/*
 * Bound to the view model's one-argument openPrivacyScreen, this reference parses the incoming URL
 * string as a Uri. It then passes the Uri's string form on.
 */
package de.talvovio.fraenk.features.onboarding

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x12(
    viewModel: OnboardingProductInformationViewModel
) : FunctionReferenceImpl(
    1,
    viewModel,
    OnboardingProductInformationViewModel::class.java,
    "openPrivacyScreen",
    "openPrivacyScreen(Ljava/lang/String;)V",
    0
), (String) -> Unit {

    override fun invoke(url: String) {
        val viewModel = receiver as OnboardingProductInformationViewModel
        // Uri.parse does not validate its input, so malformed text still reaches openPrivacyScreen
        // rather than failing here.
        val uri = Uri.parse(url)
        viewModel.openPrivacyScreen(uri.toString())
    }
}

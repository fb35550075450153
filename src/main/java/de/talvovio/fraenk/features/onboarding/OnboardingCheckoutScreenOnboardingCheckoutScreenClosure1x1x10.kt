/*
 * Handler for a String argument, which it ignores. It calls j(true) on the view model's
 * isVviLoading, then launches OnboardingCheckoutViewModelShowVVIClosure with the context in
 * viewModelScope, so the work is tied to the view model's lifetime rather than to the composition.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x10(
    private val viewModel: OnboardingCheckoutViewModel,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.isVviLoading.j(true)
        viewModel.viewModelScope.launch(
            block = OnboardingCheckoutViewModelShowVVIClosure(viewModel, context),
        )
    }
}

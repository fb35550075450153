/*
 * Closed set of onboarding screen states: idle, loading, a loaded provider list, or an error. The
 * error carries a message, an optional button label and a click handler.
 */
package onboarding

import android.view.View
import de.talvovio.fraenk.features.onboarding.mars.Provider

sealed class OnboardingUiState {
    object Idle : OnboardingUiState()
    object Loading : OnboardingUiState()
    class ProvidersLoaded(val providers: List<Provider>) : OnboardingUiState()
    class ErrorState(
        val errorMessage: String,
        val errorButtonText: String?,
        val errorButtonAction: (View) -> Unit
    ) : OnboardingUiState()
}

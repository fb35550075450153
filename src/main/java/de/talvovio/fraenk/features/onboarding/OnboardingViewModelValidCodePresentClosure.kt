/*
 * True only if the code has a non-whitespace character, so "" and "  " give false.
 */
package de.talvovio.fraenk.features.onboarding

internal object OnboardingViewModelValidCodePresentClosure : (String) -> Boolean {
    override fun invoke(code: String): Boolean = !code.isBlank()
}

/*
 * Yields the entered code only when the checkbox is ticked and the code is not blank; otherwise it
 * yields null.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelFriendCodeClosure :
    Function2<String, Boolean, String?> {
    override fun invoke(cCode: String, ccodeCheckbox: Boolean): String? {
        return if (ccodeCheckbox && cCode.isNotBlank()) cCode else null
    }
}

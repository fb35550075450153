/*
 * Joins first and last name with one space; a null part appears as the literal text null.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelFullNameClosure :
    Function2<String?, String?, String> {
    override fun invoke(
        firstName: String?,
        lastName: String?
    ): String {
        return "$firstName $lastName"
    }
}

/*
 * Joins name and zip with one space; a null part appears literally as the text null.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelCityWithZipClosure :
    Function2<String?, String?, String> {
    override fun invoke(name: String?, zip: String?): String {
        return "$name $zip"
    }
}

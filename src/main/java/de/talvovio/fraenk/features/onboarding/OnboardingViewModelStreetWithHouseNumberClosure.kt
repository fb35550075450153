/*
 * Joins street name and house number with one space; an empty part still leaves the space.
 */
package de.talvovio.fraenk.features.onboarding

internal object OnboardingViewModelStreetWithHouseNumberClosure : (String, String) -> String {
    override fun invoke(streetName: String, houseNumber: String): String = "$streetName $houseNumber"
}

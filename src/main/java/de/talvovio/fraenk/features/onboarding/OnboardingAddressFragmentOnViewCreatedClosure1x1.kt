/*
 * Navigates from the address screen to the PayPal association screen through the navigation
 * controller of the fragment it was built with, ignoring the view it receives.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import navigation.navigateTo

internal class OnboardingAddressFragmentOnViewCreatedClosure1x1(
    private val fragment: OnboardingAddressFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.findNavController().navigateTo(
            R.id.action_onboardingAddress_to_associateWithPaypalFragment
        )
    }
}

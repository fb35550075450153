/*
 * Click handler that pops the back stack to the SEPA input destination, leaving that destination
 * on top.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.navigation.findNavController
import de.talvovio.fraenk.R

internal class NavigateBackAction(
    private val view: View
) : (() -> Unit) {

    override fun invoke() {
        view.findNavController().popBackStack(
            R.id.onboardingSepaInputFragment,
            false
        )
    }
}

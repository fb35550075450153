/*
 * Supplies the onboarding navigation back-stack entry as an untyped owner; getBackStackEntry
 * throws IllegalArgumentException when onboarding is not on the back stack.
 */
package de.talvovio.fraenk.shared.utils

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import de.talvovio.fraenk.R

class FragmentExtensionsSharedGraphViewModelClosure(
    private val fragment: Fragment
) : () -> Any {

    override fun invoke(): Any = NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.onboarding)
}

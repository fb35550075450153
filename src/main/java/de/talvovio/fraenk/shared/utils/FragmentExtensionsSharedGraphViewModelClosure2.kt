/*
 * Builds an InjectedViewModelFactory bound to the onboarding back-stack entry, so ViewModels
 * created through it share that entry's scope and see its arguments.
 */
package de.talvovio.fraenk.shared.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import de.talvovio.fraenk.R
import de.talvovio.injection.InjectedViewModelFactory

class FragmentExtensionsSharedGraphViewModelClosure2(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val backStackEntry = NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.onboarding)
        // Missing entry arguments fall back to an empty Bundle, so defaultArgs is never null.
        return InjectedViewModelFactory(
            context = fragment.requireContext(),
            owner = backStackEntry,
            defaultArgs = backStackEntry.arguments ?: Bundle(),
        )
    }
}

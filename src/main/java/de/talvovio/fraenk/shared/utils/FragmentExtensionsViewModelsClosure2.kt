/*
 * Defers to the fragment's own default ViewModel factory, which is read only when invoked and not
 * at construction.
 */
package de.talvovio.fraenk.shared.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentExtensionsViewModelsClosure2(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = fragment.defaultViewModelProviderFactory
}

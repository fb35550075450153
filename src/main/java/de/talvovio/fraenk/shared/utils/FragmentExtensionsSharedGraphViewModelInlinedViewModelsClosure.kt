/*
 * Returns the ViewModelStore of the object that ownerProducer yields, which must be a
 * ViewModelStoreOwner or the cast throws ClassCastException.
 */
package de.talvovio.fraenk.shared.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}

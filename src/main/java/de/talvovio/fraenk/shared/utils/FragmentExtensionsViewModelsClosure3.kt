/*
 * Returns the ViewModelStore of the owner that ownerProducer yields, calling the producer again on
 * each invocation.
 */
package de.talvovio.fraenk.shared.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentExtensionsViewModelsClosure3(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

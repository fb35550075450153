/*
 * Acts as a function object that, on each call, reads the lazy owner and returns that owner's
 * ViewModelStore.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OnboardingEnterVerificationTokenFragmentSpecialInlinedViewModelsDefaultClosure3(
    val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}

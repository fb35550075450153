/*
 * Acts as a function object that yields the owner's default CreationExtras when the owner provides
 * them, and CreationExtras.Empty when it does not.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OnboardingEnterVerificationTokenFragmentSpecialInlinedViewModelsDefaultClosure4(
    val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The local named factory holds the owner itself, and reading owner.value creates the lazy
        // owner on first use.
        val factory = owner.value
        return factory.let {
            (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
    }
}

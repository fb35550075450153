/*
 * Acts as a function object that picks a ViewModelProvider.Factory. It uses the owner's default
 * factory if the owner implements HasDefaultViewModelProviderFactory, and otherwise falls back to
 * the given fragment's default factory.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OnboardingEnterVerificationTokenFragmentSpecialInlinedViewModelsDefaultClosure5(
    val fragment: Fragment,
    val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The local named factory holds the owner, not a factory, and the cast below returns null
        // for owners without a default factory.
        val factory = owner.value
        return factory.let {
            (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        } ?: fragment.defaultViewModelProviderFactory
    }
}

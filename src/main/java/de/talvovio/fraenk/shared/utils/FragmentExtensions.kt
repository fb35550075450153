package de.talvovio.fraenk.shared.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel

/** A view model shared by the fragments of the nested graph `R.id.onboarding`, scoped to that graph's back-stack entry. */
inline fun <reified VM : ViewModel> Fragment.sharedGraphViewModel(): Lazy<VM> = createViewModelLazy(
    VM::class,
    FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure(FragmentExtensionsSharedGraphViewModelClosure(this)),
    FragmentExtensionsSharedGraphViewModelClosure2(this)
)

package de.talvovio.fraenk.shared.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import d0.m_2
import de.talvovio.injection.InjectedViewModelFactory

class FragmentExtensionsSharedGraphViewModelClosure2(
    private val fragment: Fragment
) : () -> Any {

    override fun invoke(): Any {
        val backStackEntry = m_2.L(fragment).d()
        return InjectedViewModelFactory(
            injector = fragment.c0(),
            owner = backStackEntry,
            defaultArgs = backStackEntry.y ?: Bundle(),
        )
    }
}

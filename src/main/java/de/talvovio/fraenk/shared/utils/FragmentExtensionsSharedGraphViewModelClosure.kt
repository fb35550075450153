package de.talvovio.fraenk.shared.utils

import androidx.fragment.app.Fragment
import d0.m_2

class FragmentExtensionsSharedGraphViewModelClosure(
    private val fragment: Fragment
) : () -> Any {

    override fun invoke(): Any = m_2.L(fragment).d()
}

package de.talvovio.fraenk.compose.components

import p1.r_2

internal object WrappingTextWrappingTextClosure2 : (r_2) -> Unit {
    override fun invoke(it: r_2) = Unit
}

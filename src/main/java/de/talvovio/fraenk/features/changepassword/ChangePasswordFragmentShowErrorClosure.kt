/*
 * A (View) -> Unit that starts the password change with the fragment's root view and ignores its
 * own argument.
 */
package de.talvovio.fraenk.features.changepassword

import android.view.View

internal class ChangePasswordFragmentShowErrorClosure(private val fragment: ChangePasswordFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.changePassword(fragment.requireView())
    }
}

/*
 * Callback that starts reauthentication on the fragment's view model and ignores the view it
 * receives.
 */
package de.talvovio.fraenk.shared

import android.view.View

internal class ReauthenticationFragmentShowErrorPopUpClosure(private val fragment: ReauthenticationFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.viewModel.reauthenticate(fragment)
    }
}

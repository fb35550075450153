/*
 * Callback that hides the soft keyboard for the given view and then leaves this screen by
 * navigating up.
 */
package de.talvovio.fraenk.shared

import android.view.View
import androidx.navigation.fragment.findNavController
import utils.KeyboardUtils

internal class ReauthenticationFragmentShowErrorPopUpClosure2(private val fragment: ReauthenticationFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        KeyboardUtils.hideKeyboard(view)
        fragment.findNavController().navigateUp()
    }
}

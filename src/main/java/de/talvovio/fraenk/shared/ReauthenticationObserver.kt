/*
 * Drives the reauthentication screen from LiveData emissions, with one Observer per kind. Values
 * are compared by equality, so any value other than the matching one is ignored.
 */
package de.talvovio.fraenk.shared

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.ReauthenticationResult
import de.talvovio.fraenk.shared.utils.showMessage
import utils.KeyboardUtils

/**
 * The reauthentication screen's observers: [kind] 0 goes back after a successful reauthentication,
 * 1 offers to retry (or to leave) after a failure.
 */
class ReauthenticationObserver(private val fragment: ReauthenticationFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A null view means the fragment's view is gone; the emission is then dropped instead of
        // navigating or showing a message.
        val view = fragment.view ?: return
        when {
            kind == 0 && value == ReauthenticationResult.SUCCESS -> {
                KeyboardUtils.hideKeyboard(view)
                fragment.findNavController().popBackStack()
            }
            // Shows a retry message; the fragment is handed to the button's closure and to the
            // cancellation closure.
            kind == 1 && value == true -> view.showMessage(
                fragment.getString(R.string.reauthentication_failed),
                fragment.getString(R.string.reauthentication_retry),
                ReauthenticationFragmentShowErrorPopUpClosure(fragment),
                cancellationAction = ReauthenticationFragmentShowErrorPopUpClosure2(fragment)
            )
        }
    }
}

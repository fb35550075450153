/*
 * Handles the phone number field's keyboard action: on Done it hides the keyboard and asks the
 * fragment's view model for a confirmation code, using the root view's context.
 */
package bf

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.talvovio.fraenk.features.resetpassword.ResetPasswordFirstStepFragment

/** "Done" on the keyboard of the phone number field requests the confirmation code. */
class FirstStepEditorActionListener(private val fragment: ResetPasswordFirstStepFragment, private val root: View) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false, so TextView's default handling takes them.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        fragment.hideKeyboard()
        fragment.viewModel.requestConfirmationCode(root.context)
        return true
    }
}

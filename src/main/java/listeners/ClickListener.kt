package listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.shared.ReauthenticationFragment
import utils.KeyboardUtils

/** Clicks of the reauthentication screen: [kind] 8 submits the password, 9 closes the screen. */
class ClickListener(private val fragment: ReauthenticationFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        KeyboardUtils.hideKeyboard(v)
        if (kind == 8) fragment.viewModel.reauthenticate(fragment) else fragment.findNavController().navigateUp()
    }
}

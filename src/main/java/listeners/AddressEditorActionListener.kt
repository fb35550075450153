package listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.talvovio.fraenk.features.onboarding.OnboardingAddressFragment

/** "Next" on the address form's first name ([index] 0) moves on to the last name. */
class AddressEditorActionListener(private val fragment: OnboardingAddressFragment, private val index: Int) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        actionId == EditorInfo.IME_ACTION_NEXT && index == 0 && fragment.dataBinding.thirdEditText.requestFocus()
}

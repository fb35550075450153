package views

import android.app.Activity
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import de.talvovio.fraenk.R

/**
 * Shows a fingerprint icon at the end of [layout] while a stored password can be used; a tap on it runs [onClick].
 * Otherwise the field keeps its password toggle.
 */
class FingerprintIconObserver(
    private val layout: TextInputLayout,
    private val activity: Activity,
    private val onClick: () -> Unit
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            layout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            layout.endIconDrawable = activity.getDrawable(R.drawable.ic_fingerprint)
            layout.endIconContentDescription = activity.getString(R.string.biometrics_authenticate_title)
            layout.setEndIconOnClickListener { onClick() }
        } else {
            layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        }
    }
}

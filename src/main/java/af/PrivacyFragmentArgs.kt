package af

import android.os.Bundle

/** The privacy screen's arguments: whether it shows the "save and continue" button (from the tracking opt-in). */
data class PrivacyFragmentArgs(val checked: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PrivacyFragmentArgs(bundle.getBoolean("showContinueButton"))
    }
}

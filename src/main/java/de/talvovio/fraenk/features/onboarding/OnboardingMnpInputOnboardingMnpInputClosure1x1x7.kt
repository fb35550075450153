/*
 * Keyboard action handler that ignores its scope, hides the soft keyboard for the given View, then
 * clears focus without forcing it.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import util.KeyboardUtil

class OnboardingMnpInputOnboardingMnpInputClosure1x1x7(private val view: View, private val focusManager: FocusManager): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        KeyboardUtil.hideKeyboard(view)
        focusManager.clearFocus(false)
    }
}

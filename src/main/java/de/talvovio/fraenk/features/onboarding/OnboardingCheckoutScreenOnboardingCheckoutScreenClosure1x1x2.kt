/*
 * No-argument handler that asks the captured view, through the showDialog extension, to show the
 * dialog with id R.id.couponCodeDialog.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.showDialog

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x2(
    private val viewModel: OnboardingCheckoutViewModel,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        view.showDialog(
            dialogId = R.id.couponCodeDialog,
        )
    }
}

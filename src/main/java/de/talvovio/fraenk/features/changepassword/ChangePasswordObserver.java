/*
 * Observes LiveData for ChangePasswordFragment, with behavior chosen by kind. Kind 0 shows a retry
 * error dialog on every change. Any other kind treats the Boolean as a busy flag that dims and
 * disables the navigation button.
 */
package de.talvovio.fraenk.features.changepassword;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordObserver implements Observer {
    // Selects which of the merged observer bodies runs
    private final int kind;
    private final ChangePasswordFragment fragment;

    public ChangePasswordObserver(ChangePasswordFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                ChangePasswordFragment fragment = this.fragment;
                Boolean it = (Boolean) o;
                int requestCode = ChangePasswordFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The Boolean value is ignored, so any emission, even false, shows the error
                // dialog with retry.
                fragment.showErrorMessage(fragment.getString(R.string.error_dialog_message), fragment.getString(R.string.dialog_retry), new ChangePasswordFragmentShowErrorClosure(fragment), true, view -> kotlin.Unit.INSTANCE, true);
                break;
            default:
                fragment = this.fragment;
                Boolean itt = (Boolean) o;
                int itted = ChangePasswordFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Boolean fails this check and throws, so only true or false reach the
                // alpha logic.
                Intrinsics.checkNotNullExpressionValue(itt, "it");
                // True gives alpha 130, a dimmed button; false gives 255, fully opaque.
                itted = itt ? 130 : 255;
                ImageView navigationButton = fragment.findNavigationButton();
                if (navigationButton != null) {
                    navigationButton.setImageAlpha(itted);
                }

                // The button is looked up again, so a null result on either lookup skips only that
                // one step.
                View buttonView = fragment.findNavigationButton();
                if (buttonView != null) {
                    // XOR with true negates the flag: the button is disabled while the value is
                    // true and enabled when it is false.
                    buttonView.setEnabled(itt ^ true);
                }
        }
    }
}

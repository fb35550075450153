/*
 * Declares the three views of the mail-sent confirmation screen, which the concrete binding passes
 * in once through the constructor; there is no variable to bind, and the base class is told to
 * observe no local fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/** Binding of fragment_reset_password_via_mail_sent_confirmation: static texts only. */
public abstract class FragmentResetPasswordViaMailSentConfirmationBinding extends ViewDataBinding {
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView descriptionText;

    protected FragmentResetPasswordViaMailSentConfirmationBinding(Object bindingComponent, View root,
            NestedScrollView scrollView, TextView titleText, TextView descriptionText) {
        super(bindingComponent, root, 0);
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }
}

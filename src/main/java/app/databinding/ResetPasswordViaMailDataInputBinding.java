/*
 * Abstract holder for the views of a mail-based password reset form: email and code inputs with
 * their layouts, a hint, a description, a scroll container and a submit button. It also holds the
 * view model that a concrete subclass binds to those views. The constructor stores each view it is
 * given once, in a final field, and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.resetpassword.mail.ResetPasswordViaMailDataInputViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ResetPasswordViaMailDataInputBinding extends ViewDataBinding {

    public final IconButton submitButton;
    public final EditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextView emailHint;
    public final EditText codeInput;
    public final TextInputLayout codeLayout;
    public final NestedScrollView scrollContainer;
    public final TextView descriptionText;

    /**
     * Starts null; nothing in this class assigns it.
     */
    public ResetPasswordViaMailDataInputViewModel viewModel;

    public ResetPasswordViaMailDataInputBinding(final Object o, final View root, final IconButton submitButton,
                                                final EditText emailInput, final TextInputLayout emailLayout,
                                                final TextView emailHint, final EditText codeInput,
                                                final TextInputLayout codeLayout, final NestedScrollView scrollContainer,
                                                final TextView descriptionText) {
        // 7 is passed to ViewDataBinding as the local field count, which sizes the table of
        // observed values a subclass can register.
        super(o, root, 7);
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.emailHint = emailHint;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.scrollContainer = scrollContainer;
        this.descriptionText = descriptionText;
    }

    public abstract void setViewModel(ResetPasswordViaMailDataInputViewModel viewModel);
}

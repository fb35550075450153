/*
 * Holds the five views of the re-authentication layout plus public slots for its view model and a
 * click listener, and leaves all binding logic to a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.shared.ReauthenticationViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ReauthenticationBinding extends ViewDataBinding {
    public final IconButton submitButton;
    public final TextView messageView;
    public final TextInputLayout passwordLayout;
    public final EditText passwordField;
    public final TextView footerView;
    public ReauthenticationViewModel viewModel;
    public View.OnClickListener clickHandler;

    public ReauthenticationBinding(Object bindingComponent, View root, IconButton submitButton, TextView messageView,
                                   TextInputLayout passwordLayout, EditText passwordField,
                                   TextView footerView) {
        // Reserves five local observable ids, 0–4, which is the range ReauthenticationBindingImpl
        // registers.
        super(bindingComponent, root, 5);
        this.submitButton = submitButton;
        this.messageView = messageView;
        this.passwordLayout = passwordLayout;
        this.passwordField = passwordField;
        this.footerView = footerView;
    }

    public abstract void setViewModel(ReauthenticationViewModel viewModel);
}

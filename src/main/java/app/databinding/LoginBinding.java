/*
 * Holds the login screen's controls — continue button, username and password fields, the
 * no-customer link and text, the forgot-password link and the password input layout — together
 * with the LoginViewModel bound to them. The superclass gets three observed field slots, which the
 * subclass uses for the username input, loading state and password input holders. getViewModel
 * returns whatever was last stored in mViewModel, which is null until a view model is set.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.login.LoginViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class LoginBinding extends ViewDataBinding {
    public LoginViewModel mViewModel;

    public final IconButton continueButton;

    public final EditText usernameField;

    public final EditText passwordField;

    public final TextView noCustomerLink;

    public final TextView noCustomerText;

    public final TextView forgotPasswordLink;

    public final TextInputLayout passwordLayout;

    public LoginBinding(Object _bindingComponent, View _root,
            IconButton continueButton, EditText usernameField, EditText passwordField,
            TextView noCustomerLink, TextView noCustomerText, TextView forgotPasswordLink,
            TextInputLayout passwordLayout) {
        super(_bindingComponent, _root, 3);
        this.continueButton = continueButton;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.noCustomerLink = noCustomerLink;
        this.noCustomerText = noCustomerText;
        this.forgotPasswordLink = forgotPasswordLink;
        this.passwordLayout = passwordLayout;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        return mViewModel;
    }
}

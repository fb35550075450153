/*
 * Declares the views of a password-change form as final fields that a subclass fills through the
 * constructor. The views are two password inputs with their layouts, a requirements text, a live
 * validation view, a submit area with its button, and title and subtitle texts. The view model and
 * the back-click listener are plain mutable fields, and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.changepassword.ChangePasswordViewModel;
import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ChangePasswordBinding extends ViewDataBinding {

    public final TextInputLayout newPasswordLayout;

    public final EditText newPasswordField;

    public final TextView requirementsView;

    public final LinearLayout submitContainer;

    public final TextInputLayout repeatPasswordLayout;

    public final IconButton submitButton;

    public final TextView titleText;

    public final TextView subtitleText;

    public final InputRulesLiveValidationView liveValidationView;

    public ChangePasswordViewModel viewModel;

    public View.OnClickListener onBackClick;

    public final EditText repeatPasswordField;

    /**
     * Arguments are positional: swapping the two EditText or the two TextInputLayout arguments
     * still compiles but wires the fields to the wrong views.
     */
    public ChangePasswordBinding(Object _bindingComponent, View _root, EditText newPasswordField, EditText repeatPasswordField, TextView requirementsView, TextInputLayout newPasswordLayout, TextInputLayout repeatPasswordLayout, InputRulesLiveValidationView liveValidationView, LinearLayout submitContainer, IconButton submitButton, TextView titleText, TextView subtitleText) {
        // 9 is the number of observable local fields that the subclass may register for change
        // tracking.
        super(_bindingComponent, _root, 9);
        this.newPasswordField = newPasswordField;
        this.repeatPasswordField = repeatPasswordField;
        this.requirementsView = requirementsView;
        this.newPasswordLayout = newPasswordLayout;
        this.repeatPasswordLayout = repeatPasswordLayout;
        this.liveValidationView = liveValidationView;
        this.submitContainer = submitContainer;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(ChangePasswordViewModel viewModel);

}

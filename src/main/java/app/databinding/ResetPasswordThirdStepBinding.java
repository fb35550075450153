/*
 * Holds the views of a reset-password step: a next button, an error text, a rules view, and a
 * password layout and input inside a scroll view. It also holds the view model that a concrete
 * subclass binds through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.features.resetpassword.AbstractResetPasswordThirdStepViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ResetPasswordThirdStepBinding extends ViewDataBinding {

    public final IconButton nextButton;
    public final TextView errorText;
    public final InputRulesLiveValidationView rulesView;
    public final TextInputLayout passwordLayout;
    public final NestedScrollView scrollView;
    public final EditText passwordInput;
    /**
     * Stays null until a subclass assigns it, so any binding code that reads it must handle a
     * missing view model.
     */
    public AbstractResetPasswordThirdStepViewModel viewModel;

    public ResetPasswordThirdStepBinding(Object _bindingComponent, View _root, IconButton nextButton,
                                         TextView errorText, InputRulesLiveValidationView rulesView, TextInputLayout passwordLayout,
                                         NestedScrollView scrollView, EditText passwordInput) {
        // Passes 4 as the count of observed local fields, which gives the subclass four slots for
        // LiveData or observable registrations.
        super(_bindingComponent, _root, 4);
        this.nextButton = nextButton;
        this.errorText = errorText;
        this.rulesView = rulesView;
        this.passwordLayout = passwordLayout;
        this.scrollView = scrollView;
        this.passwordInput = passwordInput;
    }

    public abstract void setViewModel(AbstractResetPasswordThirdStepViewModel viewModel);

}

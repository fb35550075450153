/*
 * Abstract holder for the views of a customer data edit form: name, birthday, street and postal
 * inputs each paired with a TextInputLayout, plus an error text and a save button. It also holds
 * the view model that a concrete subclass binds to those views. The constructor only stores the
 * views it is given, and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.editCustomerData.EditCustomerDataViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class EditCustomerDataBinding extends ViewDataBinding {

    public static final int MAX_LENGTH_INDEX;
    public final TextInputLayout firstNameLayout;
    public final EditText firstNameInput;
    public final TextView errorText;
    public final TextInputLayout birthdayLayout;
    public final EditText birthdayInput;
    public final EditText lastNameInput;
    public final TextInputLayout streetLayout;
    public final EditText streetInput;
    public final TextInputLayout postalLayout;
    public final EditText postalInput;
    public final IconButton saveButton;
    public final TextInputLayout lastNameLayout;

    /**
     * Starts null; nothing in this class assigns it, so the subclass's setViewModel must set it
     * before bindings can read it.
     */
    public EditCustomerDataViewModel viewModel;

    static {
        MAX_LENGTH_INDEX = 0;
    }

    /**
     * Takes the views already found in the layout and stores each once; because the fields are
     * final, the set of views cannot change after construction.
     */
    public EditCustomerDataBinding(final Object o, final View root, final TextInputLayout firstNameLayout,
                                   final EditText firstNameInput, final TextInputLayout lastNameLayout,
                                   final EditText lastNameInput, final TextInputLayout birthdayLayout,
                                   final EditText birthdayInput, final IconButton saveButton, final TextInputLayout streetLayout,
                                   final EditText streetInput, final TextView errorText, final TextInputLayout postalLayout,
                                   final EditText postalInput) {
        // 17 is passed to ViewDataBinding as the local field count, which sizes the table of
        // observed values that the subclass can register.
        super(o, root, 17);
        this.firstNameLayout = firstNameLayout;
        this.firstNameInput = firstNameInput;
        this.lastNameLayout = lastNameLayout;
        this.lastNameInput = lastNameInput;
        this.birthdayLayout = birthdayLayout;
        this.birthdayInput = birthdayInput;
        this.saveButton = saveButton;
        this.streetLayout = streetLayout;
        this.streetInput = streetInput;
        this.errorText = errorText;
        this.postalLayout = postalLayout;
        this.postalInput = postalInput;
    }

    public abstract void setViewModel(EditCustomerDataViewModel viewModel);
}

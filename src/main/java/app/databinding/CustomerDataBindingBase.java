/*
 * Keeps the customer data layout's views as public final fields, plus a view model field, and
 * leaves to a subclass how the model is stored and bound. The views are passed in already found,
 * in the constructor's order, and the base class observes up to thirteen fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.customerData.CustomerDataViewModel;

/** The views of fragment_customer_data and its view model. */
public abstract class CustomerDataBindingBase extends ViewDataBinding {
    public final View divider;
    public final TextView editContactButton;
    public final TextView emailText;
    public final TextView nameText;
    public final TextView residenceText;
    public final TextView streetText;
    public final TextView markedText;
    public final TextView payPalUpdateButton;
    public final TextView reasonText;
    public final TextView userAccountTitle;
    public final TextView usernameText;
    public final TextView ibanText;
    public final TextView payPalAccountText;
    /**
     * It is public and not final, so other code can read or overwrite it directly without going
     * through setViewModel.
     */
    public CustomerDataViewModel viewModel;

    public CustomerDataBindingBase(Object bindingComponent, View root, View divider, TextView editContactButton,
            TextView emailText, TextView nameText, TextView residenceText, TextView streetText, TextView markedText,
            TextView payPalUpdateButton, TextView reasonText, TextView userAccountTitle, TextView usernameText,
            TextView ibanText, TextView payPalAccountText) {
        // Thirteen is the number of local observed fields that ViewDataBinding sets up for change
        // tracking.
        super(bindingComponent, root, 13);
        this.divider = divider;
        this.editContactButton = editContactButton;
        this.emailText = emailText;
        this.nameText = nameText;
        this.residenceText = residenceText;
        this.streetText = streetText;
        this.markedText = markedText;
        this.payPalUpdateButton = payPalUpdateButton;
        this.reasonText = reasonText;
        this.userAccountTitle = userAccountTitle;
        this.usernameText = usernameText;
        this.ibanText = ibanText;
        this.payPalAccountText = payPalAccountText;
    }

    /**
     * It is abstract, so each concrete binding decides how the model reaches the views.
     */
    public abstract void setViewModel(CustomerDataViewModel viewModel);
}

/*
 * Declares the views of the first password reset step (submit button, title, email input with its
 * TextInputLayout, scroll container and description) and the ResetPasswordFirstStepViewModel,
 * while ResetPasswordFirstStepBindingImpl supplies the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.resetpassword.ResetPasswordFirstStepViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ResetPasswordFirstStepBinding extends ViewDataBinding {
  public final IconButton submitButton;

  public final TextView titleText;

  public final EditText emailInput;

  public final TextInputLayout emailLayout;

  public final NestedScrollView scrollView;

  public final TextView descriptionText;

  public ResetPasswordFirstStepViewModel viewModel;

  public ResetPasswordFirstStepBinding(Object _bindingComponent, View _root,
      IconButton submitButton, TextView titleText, EditText emailInput,
      TextInputLayout emailLayout, NestedScrollView scrollView, TextView descriptionText) {
    // Four slots are reserved, matching the LiveData registrations the implementation makes under
    // local ids 0 to 3.
    super(_bindingComponent, _root, 4);
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
  }

  public abstract void setViewModel(ResetPasswordFirstStepViewModel viewModel);
}

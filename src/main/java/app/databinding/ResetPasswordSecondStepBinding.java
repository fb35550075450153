/*
 * Declares the views of the second password reset step, including a ConfirmationCodeEditText for
 * the code and an IconButton for submitting, together with the ResetPasswordSecondStepViewModel a
 * subclass binds; the constructor stores the views as passed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.resetpassword.ConfirmationCodeEditText;
import de.talvovio.fraenk.features.resetpassword.ResetPasswordSecondStepViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ResetPasswordSecondStepBinding extends ViewDataBinding {
  public final TextView titleText;

  public final IconButton submitButton;

  public final ConfirmationCodeEditText codeInput;

  public final TextView descriptionText;

  public final NestedScrollView scrollView;

  public final TextView footerText;

  public ResetPasswordSecondStepViewModel viewModel;

  public ResetPasswordSecondStepBinding(Object _bindingComponent, View _root, TextView titleText,
      IconButton submitButton, ConfirmationCodeEditText codeInput, TextView descriptionText,
      NestedScrollView scrollView, TextView footerText) {
    // Six observable field slots are reserved in ViewDataBinding for the values the subclass
    // registers.
    super(_bindingComponent, _root, 6);
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.codeInput = codeInput;
    this.descriptionText = descriptionText;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  public abstract void setViewModel(ResetPasswordSecondStepViewModel viewModel);
}

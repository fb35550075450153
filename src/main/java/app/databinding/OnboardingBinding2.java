/*
 * Keeps typed references to an onboarding screen's title, subtitle, footer, scroll container and
 * continue button, plus the OnboardingViewModel a concrete subclass binds; the constructor only
 * stores the views it is given.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;

public abstract class OnboardingBinding2 extends ViewDataBinding {
  public final TextView titleText;

  public final NestedScrollView scrollView;

  public final AppCompatButton continueButton;

  public final TextView subtitleText;

  public final TextView footerText;

  public OnboardingViewModel viewModel;

  public OnboardingBinding2(Object _bindingComponent, View _root, TextView titleText,
                           NestedScrollView scrollView, AppCompatButton continueButton,
                           TextView subtitleText, TextView footerText) {
    // One observable field slot is reserved in ViewDataBinding for the subclass to register.
    super(_bindingComponent, _root, 1);
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.continueButton = continueButton;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(OnboardingViewModel viewModel);
}

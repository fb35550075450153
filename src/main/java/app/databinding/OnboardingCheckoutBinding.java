package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.features.onboarding.OnboardingCheckoutViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class OnboardingCheckoutBinding extends ViewDataBinding {
  public final SwitchCompat termsSwitch;

  public final SwitchCompat newsletterSwitch;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView stepOneText;

  public final TextView stepTwoText;

  public final TextView stepThreeText;

  public final ConstraintLayout rootLayout;

  public final IconButton continueButton;

  public final ImageView logoImage;

  public final TextView headerText;

  public final RecyclerView itemsList;

  public final TextView priceText;

  public final TextView totalText;

  public final NestedScrollView scrollView;

  public final TextView discountText;

  public final View divider;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final TextView labelSeven;

  public final TextView labelEight;

  public final ImageView infoIcon;

  public final TextView infoTitle;

  public final TextView infoBody;

  public final TextView infoLink;

  public final TextView footerText;

  public final View footerDivider;

  public final TextView footerNote;

  public OnboardingViewModel viewModel;

  public OnboardingCheckoutViewModel checkoutViewModel;

  public OnboardingCheckoutBinding(Object _bindingComponent, View _root, SwitchCompat termsSwitch,
      SwitchCompat newsletterSwitch, TextView titleText, TextView subtitleText,
      TextView stepOneText, TextView stepTwoText, TextView stepThreeText,
      ConstraintLayout rootLayout, IconButton continueButton, ImageView logoImage,
      TextView headerText, RecyclerView itemsList, TextView priceText, TextView totalText,
      NestedScrollView scrollView, TextView discountText, View divider, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive,
      TextView labelSix, TextView labelSeven, TextView labelEight, ImageView infoIcon,
      TextView infoTitle, TextView infoBody, TextView infoLink, TextView footerText,
      View footerDivider, TextView footerNote) {
    super(_bindingComponent, _root, 22);
    this.termsSwitch = termsSwitch;
    this.newsletterSwitch = newsletterSwitch;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.stepOneText = stepOneText;
    this.stepTwoText = stepTwoText;
    this.stepThreeText = stepThreeText;
    this.rootLayout = rootLayout;
    this.continueButton = continueButton;
    this.logoImage = logoImage;
    this.headerText = headerText;
    this.itemsList = itemsList;
    this.priceText = priceText;
    this.totalText = totalText;
    this.scrollView = scrollView;
    this.discountText = discountText;
    this.divider = divider;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.infoIcon = infoIcon;
    this.infoTitle = infoTitle;
    this.infoBody = infoBody;
    this.infoLink = infoLink;
    this.footerText = footerText;
    this.footerDivider = footerDivider;
    this.footerNote = footerNote;
  }

  public abstract void setViewModel(OnboardingViewModel viewModel);

  public abstract void setCheckoutViewModel(OnboardingCheckoutViewModel checkoutViewModel);
}

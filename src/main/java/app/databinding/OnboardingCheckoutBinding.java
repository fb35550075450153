/*
 * Collects the views of an onboarding checkout step as final references: consent switches, coupon
 * controls, personal and address texts, number porting texts, payment and price details, legal
 * texts and the order button. It also carries two view models, a general OnboardingViewModel and a
 * checkout-specific OnboardingCheckoutViewModel, each with its own abstract setter so either can
 * be replaced on its own. The constructor only stores the resolved views in the order received.
 * Binding logic, including how the setters trigger rebinds, belongs to subclasses.
 */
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
  public final SwitchCompat acceptTermsSwitch;

  public final SwitchCompat acceptWithdrawalSwitch;

  public final TextView couponHint;

  public final TextView birthdayText;

  public final TextView couponButton;

  public final TextView couponEditButton;

  public final TextView cityText;

  public final ConstraintLayout container;

  public final IconButton orderButton;

  public final ImageView discountIcon;

  public final TextView emailText;

  public final RecyclerView discountUspList;

  public final TextView legalInfoText;

  public final TextView loginNameText;

  public final NestedScrollView scrollView;

  public final TextView mnpDescriptionText;

  public final View mnpDivider;

  public final TextView mnpTitle;

  public final TextView mnpLabel;

  public final TextView msisdnText;

  public final TextView fullNameText;

  public final TextView paymentInformationDetailText;

  public final TextView paymentInformationTitleText;

  public final TextView productInfoLink;

  public final TextView priceText;

  public final ImageView footnotesButton;

  public final TextView stepTitleText;

  public final TextView streetText;

  public final TextView tariffSubtitle;

  public final TextView termsText;

  public final View vviHintDivider;

  public final TextView vviHintText;

  /**
   * Assigning this field directly bypasses setViewModel, so nothing in this class marks the
   * binding dirty or requests a rebind.
   */
  public OnboardingViewModel viewModel;

  public OnboardingCheckoutViewModel checkoutViewModel;

  /**
   * Parameters must arrive in exactly this order. Most of them are TextView, so two swapped
   * arguments would still compile but would bind values to the wrong widget.
   */
  public OnboardingCheckoutBinding(Object _bindingComponent, View _root, SwitchCompat acceptTermsSwitch,
      SwitchCompat acceptWithdrawalSwitch, TextView couponHint, TextView birthdayText,
      TextView couponButton, TextView couponEditButton, TextView cityText,
      ConstraintLayout container, IconButton orderButton, ImageView discountIcon,
      TextView emailText, RecyclerView discountUspList, TextView legalInfoText, TextView loginNameText,
      NestedScrollView scrollView, TextView mnpDescriptionText, View mnpDivider, TextView mnpTitle,
      TextView mnpLabel, TextView msisdnText, TextView fullNameText, TextView paymentInformationDetailText,
      TextView paymentInformationTitleText, TextView productInfoLink, TextView priceText, ImageView footnotesButton,
      TextView stepTitleText, TextView streetText, TextView tariffSubtitle, TextView termsText,
      View vviHintDivider, TextView vviHintText) {
    // The count given to ViewDataBinding, 22, sizes the listener slots for observed values, not
    // for the two view model variables.
    super(_bindingComponent, _root, 22);
    this.acceptTermsSwitch = acceptTermsSwitch;
    this.acceptWithdrawalSwitch = acceptWithdrawalSwitch;
    this.couponHint = couponHint;
    this.birthdayText = birthdayText;
    this.couponButton = couponButton;
    this.couponEditButton = couponEditButton;
    this.cityText = cityText;
    this.container = container;
    this.orderButton = orderButton;
    this.discountIcon = discountIcon;
    this.emailText = emailText;
    this.discountUspList = discountUspList;
    this.legalInfoText = legalInfoText;
    this.loginNameText = loginNameText;
    this.scrollView = scrollView;
    this.mnpDescriptionText = mnpDescriptionText;
    this.mnpDivider = mnpDivider;
    this.mnpTitle = mnpTitle;
    this.mnpLabel = mnpLabel;
    this.msisdnText = msisdnText;
    this.fullNameText = fullNameText;
    this.paymentInformationDetailText = paymentInformationDetailText;
    this.paymentInformationTitleText = paymentInformationTitleText;
    this.productInfoLink = productInfoLink;
    this.priceText = priceText;
    this.footnotesButton = footnotesButton;
    this.stepTitleText = stepTitleText;
    this.streetText = streetText;
    this.tariffSubtitle = tariffSubtitle;
    this.termsText = termsText;
    this.vviHintDivider = vviHintDivider;
    this.vviHintText = vviHintText;
  }

  public abstract void setViewModel(OnboardingViewModel viewModel);

  /**
   * A separate setter, so the checkout-specific model can be supplied independently of the general
   * onboarding one.
   */
  public abstract void setCheckoutViewModel(OnboardingCheckoutViewModel checkoutViewModel);
}

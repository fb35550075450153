/*
 * Holds typed references to the views of an eSIM activation screen, plus the view model they show,
 * on top of ViewDataBinding. The class is abstract. A concrete subclass passes the inflated views
 * to the constructor and implements setActivateEsimViewModel to supply the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.esim.ActivateEsimViewModel;
import de.talvovio.fraenk.shared.widgets.TalvovioTextView;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class ActivateEsimBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;

  public final IconButton closeButton;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView bodyView;

  public final TextView stepView;

  public final TalvovioTextView qrCodeDescriptionView;

  public final TextView hintView;

  public final ImageView qrCodeImageView;

  public final TextView activationCodeView;

  public final TextView instructionView;

  public final TalvovioTextView footnoteView;

  public final TextView statusView;

  public final TextView helpView;

  /**
   * This class never assigns it, so it stays null unless the subclass or other code sets it.
   */
  public ActivateEsimViewModel viewModel;

  /**
   * The arguments are positional and most of them share the TextView type. A subclass that swaps
   * two of them still compiles but wires the wrong view into a field.
   */
  public ActivateEsimBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, IconButton closeButton, TextView titleView, TextView subtitleView,
      TextView bodyView, TextView stepView, TalvovioTextView qrCodeDescriptionView,
      TextView hintView, ImageView qrCodeImageView, TextView activationCodeView,
      TextView instructionView, TalvovioTextView footnoteView, TextView statusView,
      TextView helpView) {
    // 13 is the count of observable local fields declared to ViewDataBinding, so the subclass can
    // register up to 13 observed values by id.
    super(_bindingComponent, _root, 13);
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.bodyView = bodyView;
    this.stepView = stepView;
    this.qrCodeDescriptionView = qrCodeDescriptionView;
    this.hintView = hintView;
    this.qrCodeImageView = qrCodeImageView;
    this.activationCodeView = activationCodeView;
    this.instructionView = instructionView;
    this.footnoteView = footnoteView;
    this.statusView = statusView;
    this.helpView = helpView;
  }

  public abstract void setActivateEsimViewModel(
      ActivateEsimViewModel activateEsimViewModel);
}

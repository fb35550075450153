/*
 * Holds typed references to the views of a pending contract screen, plus the view model field a
 * concrete subclass binds. The views cover labels and values for contract details, a teaser, a
 * switch and an action button. inflate builds the view tree from fragment_pending_contract through
 * DataBindingUtil, which returns the concrete binding for that layout. That subclass passes the
 * views to the constructor and implements setPendingContractViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.pendingcontract.PendingContractViewModel;
import de.talvovio.fraenk.shared.widgets.TalvovioTextView;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class PendingContractBinding extends ViewDataBinding {

  public final TextView teaserTitleView;

  public final TextView teaserTextView;

  public final LinearLayout teaserLayout;

  public final TextView contractNumberView;

  public final TextView customerNumberView;

  public final View dividerTop;

  public final View dividerBottom;

  public final ImageView iconView;

  public final TextView descriptionView;

  public final TextView logoutView;

  public final TextView switchLabelView;

  public final SwitchCompat switchView;

  public final IconButton actionButton;

  public final TextView mnpStatusTitleView;

  public final TextView mnpStatusTextView;

  public final TextView msisdnLabelView;

  public final TextView msisdnView;

  public final TextView noteLabelView;

  public final TextView noteView;

  public final TextView productLabelView;

  public final TextView productNameView;

  public final TalvovioTextView faqView;

  public final TextView startDateLabelView;

  public final TextView startDateView;

  public final TextView statusLabelView;

  public final TextView statusView;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * This class never assigns it, so it stays null unless the subclass or other code sets it.
   */
  public PendingContractViewModel viewModel;

  /**
   * All 28 views are passed positionally and 21 of them are declared as TextView. A subclass that
   * swaps two arguments still compiles but wires the wrong views into the fields.
   */
  public PendingContractBinding(Object _bindingComponent, View _root,
      TextView teaserTitleView, TextView teaserTextView, LinearLayout teaserLayout, TextView contractNumberView,
      TextView customerNumberView, View dividerTop, View dividerBottom, ImageView iconView,
      TextView descriptionView, TextView logoutView, TextView switchLabelView, SwitchCompat switchView,
      IconButton actionButton, TextView mnpStatusTitleView, TextView mnpStatusTextView, TextView msisdnLabelView,
      TextView msisdnView, TextView noteLabelView, TextView noteView,
      TextView productLabelView, TextView productNameView, TalvovioTextView faqView,
      TextView startDateLabelView, TextView startDateView, TextView statusLabelView, TextView statusView,
      TextView subtitleView, TextView titleView) {
    // 14 is the count of observable local fields declared to ViewDataBinding.
    super(_bindingComponent, _root, 14);
    this.teaserTitleView = teaserTitleView;
    this.teaserTextView = teaserTextView;
    this.teaserLayout = teaserLayout;
    this.contractNumberView = contractNumberView;
    this.customerNumberView = customerNumberView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.iconView = iconView;
    this.descriptionView = descriptionView;
    this.logoutView = logoutView;
    this.switchLabelView = switchLabelView;
    this.switchView = switchView;
    this.actionButton = actionButton;
    this.mnpStatusTitleView = mnpStatusTitleView;
    this.mnpStatusTextView = mnpStatusTextView;
    this.msisdnLabelView = msisdnLabelView;
    this.msisdnView = msisdnView;
    this.noteLabelView = noteLabelView;
    this.noteView = noteView;
    this.productLabelView = productLabelView;
    this.productNameView = productNameView;
    this.faqView = faqView;
    this.startDateLabelView = startDateLabelView;
    this.startDateView = startDateView;
    this.statusLabelView = statusLabelView;
    this.statusView = statusView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * Abstract, so the concrete subclass decides how the view model is stored and when the views
   * refresh.
   */
  public abstract void setPendingContractViewModel(
      PendingContractViewModel pendingContractViewModel);

  /**
   * With attachToRoot false, root only supplies layout params and the caller must add the returned
   * root view. With true, the view is added to root at once. The generic result is inferred as
   * PendingContractBinding, so a layout bound to another class fails with ClassCastException here.
   */
  public static PendingContractBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, de.talvovio.fraenk.R.layout.fragment_pending_contract, root, attachToRoot);
  }
}

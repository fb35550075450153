package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.pendingcontract.PendingContractViewModel;
import de.talvovio.fraenk.shared.widgets.TalvovioTextView;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class PendingContractBinding extends ViewDataBinding {

  public final TextView headerView;

  public final TextView nameView;

  public final LinearLayout containerLayout;

  public final TextView priceView;

  public final TextView amountView;

  public final View dividerTop;

  public final View dividerBottom;

  public final ImageView iconView;

  public final TextView statusView;

  public final TextView dateView;

  public final TextView periodView;

  public final SwitchCompat switchView;

  public final IconButton actionButton;

  public final TextView addressView;

  public final TextView phoneView;

  public final TextView emailView;

  public final TextView birthdayView;

  public final TextView contractNumberView;

  public final TextView tariffView;

  public final TextView balanceView;

  public final TextView invoiceView;

  public final TalvovioTextView descriptionView;

  public final TextView dueDateView;

  public final TextView feeView;

  public final TextView discountView;

  public final TextView totalView;

  public final TextView noteView;

  public final TextView footerView;

  public PendingContractViewModel mPendingContractViewModel;

  public PendingContractBinding(Object _bindingComponent, View _root,
      TextView headerView, TextView nameView, LinearLayout containerLayout, TextView priceView,
      TextView amountView, View dividerTop, View dividerBottom, ImageView iconView,
      TextView statusView, TextView dateView, TextView periodView, SwitchCompat switchView,
      IconButton actionButton, TextView addressView, TextView phoneView, TextView emailView,
      TextView birthdayView, TextView contractNumberView, TextView tariffView,
      TextView balanceView, TextView invoiceView, TalvovioTextView descriptionView,
      TextView dueDateView, TextView feeView, TextView discountView, TextView totalView,
      TextView noteView, TextView footerView) {
    super(_bindingComponent, _root, 14);
    this.headerView = headerView;
    this.nameView = nameView;
    this.containerLayout = containerLayout;
    this.priceView = priceView;
    this.amountView = amountView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.iconView = iconView;
    this.statusView = statusView;
    this.dateView = dateView;
    this.periodView = periodView;
    this.switchView = switchView;
    this.actionButton = actionButton;
    this.addressView = addressView;
    this.phoneView = phoneView;
    this.emailView = emailView;
    this.birthdayView = birthdayView;
    this.contractNumberView = contractNumberView;
    this.tariffView = tariffView;
    this.balanceView = balanceView;
    this.invoiceView = invoiceView;
    this.descriptionView = descriptionView;
    this.dueDateView = dueDateView;
    this.feeView = feeView;
    this.discountView = discountView;
    this.totalView = totalView;
    this.noteView = noteView;
    this.footerView = footerView;
  }

  public abstract void setPendingContractViewModel(
      PendingContractViewModel pendingContractViewModel);
}

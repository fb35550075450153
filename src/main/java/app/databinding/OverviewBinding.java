/*
 * Holds the title, balance, price, due and footer texts and the scroll container of a data
 * consumption detail screen, along with the DataConsumptionDetailsViewModel a subclass binds; the
 * constructor only stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.dataconsumption.DataConsumptionDetailsViewModel;

public abstract class OverviewBinding extends ViewDataBinding {
  public final TextView titleText;

  public final NestedScrollView scrollView;

  public final TextView balanceText;

  public final TextView priceText;

  public final TextView dueText;

  public final TextView footerText;

  public DataConsumptionDetailsViewModel viewModel;

  public OverviewBinding(Object _bindingComponent, View _root, TextView titleText,
      NestedScrollView scrollView, TextView balanceText, TextView priceText, TextView dueText,
      TextView footerText) {
    // Four observable field slots are reserved in ViewDataBinding for the subclass.
    super(_bindingComponent, _root, 4);
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.balanceText = balanceText;
    this.priceText = priceText;
    this.dueText = dueText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(DataConsumptionDetailsViewModel viewModel);
}

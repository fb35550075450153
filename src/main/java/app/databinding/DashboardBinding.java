/*
 * Holds the views of a dashboard screen as final references, so callers reach them without
 * lookups, along with the DashboardViewModel the layout binds against. A concrete subclass
 * supplies setViewModel and the binding logic. This class only stores the already resolved views
 * and passes the root and binding component up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import de.talvovio.fraenk.features.dashboard.DashboardViewModel;

public abstract class DashboardBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView subtitleText;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView balanceText;

  public final TextSwitcher balanceSwitcher;

  public final TextView summaryText;

  public final TextView dueText;

  public final TextView usageText;

  public final ProgressBar progressBar;

  public final RecyclerView itemsList;

  public final TabLayout tabLayout;

  public DashboardViewModel viewModel;

  public DashboardBinding(Object _bindingComponent, View _root, TextView titleText,
      TextView subtitleText, SwipeRefreshLayout refreshLayout, TextView balanceText,
      TextSwitcher balanceSwitcher, TextView summaryText, TextView dueText, TextView usageText,
      ProgressBar progressBar, RecyclerView itemsList, TabLayout tabLayout) {
    // The third argument tells ViewDataBinding how many observable fields may register listeners,
    // so 10 listener slots are reserved here.
    super(_bindingComponent, _root, 10);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.refreshLayout = refreshLayout;
    this.balanceText = balanceText;
    this.balanceSwitcher = balanceSwitcher;
    this.summaryText = summaryText;
    this.dueText = dueText;
    this.usageText = usageText;
    this.progressBar = progressBar;
    this.itemsList = itemsList;
    this.tabLayout = tabLayout;
  }

  /**
   * Implementations decide how a new view model marks the binding dirty and triggers a rebind.
   */
  public abstract void setViewModel(DashboardViewModel viewModel);
}

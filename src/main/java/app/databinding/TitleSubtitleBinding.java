/*
 * An abstract binding for a title and subtitle pair that also carries a description string and a
 * TitleSubtitleViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  public String mText;

  public viewmodels.TitleSubtitleViewModel mViewModel;

  public TitleSubtitleBinding(Object _bindingComponent, View _root,
      TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  /**
   * getDescription returns mText, so an implementation must store its argument there for the
   * getter to see it.
   */
  public abstract void setDescription(String text);

  public String getDescription() {
    return mText;
  }

  public viewmodels.TitleSubtitleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Only stores the reference. No dirty flag is set and no rebind is requested.
   */
  public void setViewModel(viewmodels.TitleSubtitleViewModel viewModel) {
    mViewModel = viewModel;
  }
}

/*
 * An abstract binding for a scrolling message with a continue button. It holds the three views, a
 * TrackingOptInViewModel and a click handler, and leaves the view model setter to the concrete
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.evrilio.TrackingOptInViewModel;

public abstract class ScrollableMessageBinding extends ViewDataBinding {
  public final AppCompatButton continueButton;

  public final NestedScrollView scrollView;

  public final TextView messageView;

  public TrackingOptInViewModel viewModel;

  public View.OnClickListener handler;

  public ScrollableMessageBinding(Object _bindingComponent, View _root,
      AppCompatButton continueButton, NestedScrollView scrollView, TextView messageView) {
    // Declares 1 observable local field to ViewDataBinding.
    super(_bindingComponent, _root, 1);
    this.continueButton = continueButton;
    this.scrollView = scrollView;
    this.messageView = messageView;
  }

  public abstract void setSimInfoViewModel(TrackingOptInViewModel mtVO);
}

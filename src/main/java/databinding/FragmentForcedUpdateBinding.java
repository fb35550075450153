/*
 * Declares the forced-update screen's three views and the view model slot; the concrete binding
 * passes the views in through the constructor and implements setViewModel, storing the model in
 * mViewModel, which getViewModel returns.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import forcedupdate.ForcedUpdateViewModel;

/** Binding of `fragment_forced_update`: title, message and the update button. */
public abstract class FragmentForcedUpdateBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView messageView;
    public final AppCompatButton updateButton;
    protected ForcedUpdateViewModel mViewModel;

    protected FragmentForcedUpdateBinding(Object bindingComponent, View root, TextView titleView, TextView messageView,
                                          AppCompatButton updateButton) {
        // The 0 tells the base class this binding observes no local fields.
        super(bindingComponent, root, 0);
        this.titleView = titleView;
        this.messageView = messageView;
        this.updateButton = updateButton;
    }

    public abstract void setViewModel(ForcedUpdateViewModel viewModel);

    public ForcedUpdateViewModel getViewModel() {
        return mViewModel;
    }
}

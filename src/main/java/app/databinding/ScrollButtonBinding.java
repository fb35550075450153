/*
 * Abstract binding that holds an action button, a scroll view and a message text view for a
 * layout, with no variables declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollButtonBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView messageView;

    public ScrollButtonBinding(final Object _bindingComponent, final View _root, final AppCompatButton actionButton,
            final NestedScrollView scrollView, final TextView messageView) {
        // Zero local fields, so this binding registers no observables in the base class.
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.messageView = messageView;
    }
}

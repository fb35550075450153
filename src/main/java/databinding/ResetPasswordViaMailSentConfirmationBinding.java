/*
 * Binds the mail-sent confirmation screen, which has no variables: its only dynamic step asks
 * DataBindingAdapters.refreshMarkedText to redo the title's marked text. The single dirty bit is
 * set at construction and by invalidateAll, and executeBindings clears it before acting, so the
 * title is refreshed once per full invalidation.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

public final class ResetPasswordViaMailSentConfirmationBinding extends FragmentResetPasswordViaMailSentConfirmationBinding {
    /**
     * Starts dirty; the constructor's invalidateAll sets the same bit again.
     */
    private long dirtyFlags = 1L;

    public ResetPasswordViaMailSentConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ResetPasswordViaMailSentConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (NestedScrollView) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        scrollView.setTag(null);
        titleText.setTag(null);
        descriptionText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every variable is refused and nothing is observed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 1L) != 0) {
            DataBindingAdapters.refreshMarkedText(titleText);
        }
    }
}

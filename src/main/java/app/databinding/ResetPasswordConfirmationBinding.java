/*
 * Binds a password-reset confirmation screen that observes nothing. It hands the button, scroll
 * view and message view to its base class, and its only binding work is to refresh messageView's
 * marked text whenever the whole binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import de.talvovio.fraenk.R;

public final class ResetPasswordConfirmationBinding extends ScrollButtonBinding {

    /**
     * Four layout ids go to slots 2 to 5 of the 6 slots mapBindings fills; slot 5 is the button
     * passed to the base class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Only bit 0x1 is used, and only invalidateAll sets it; the all-ones start value is replaced
     * in the constructor.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.reset_password_confirmation_image, 2);
        sViewsWithIds.put(R.id.reset_password_confirmation_subtitle, 3);
        sViewsWithIds.put(R.id.reset_password_confirmation_description, 4);
        sViewsWithIds.put(R.id.reset_password_confirmation_button, 5);
    }

    public ResetPasswordConfirmationBinding(DataBindingComponent data, View root) {
        this(data, root, mapBindings(data, root, 6, null, sViewsWithIds));
    }
    private ResetPasswordConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatButton) bindings[5]
            , (NestedScrollView) bindings[0]
            , (TextView) bindings[1]
            );
        this.scrollView.setTag(null);
        this.messageView.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, so it can be found from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing; executeBindings reads no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No source is ever registered, so no field change can request a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs once per invalidateAll, since nothing else sets bit 0x1.
        if ((dirtyFlags & 0x1L) != 0) {
            de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters.refreshMarkedText(this.messageView);
        }
    }
}

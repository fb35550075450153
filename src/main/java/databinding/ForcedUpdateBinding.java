/*
 * Binds the forced-update screen to ForcedUpdateViewModel: the title and message come from the
 * model, and the update button's click reaches onUpdateClick through a ClickCallback. Bit 0x1 of
 * the dirty flags marks a new view model and 0x2 a full invalidation; executeBindings takes and
 * clears them under the lock. No field is observed, so the texts change only on a new model or
 * invalidateAll.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickCallback;
import forcedupdate.ForcedUpdateViewModel;

public final class ForcedUpdateBinding extends FragmentForcedUpdateBinding implements ClickCallback.ClickHandler {
    /**
     * Id 1 comes back in onClick; with a single click source, onClick ignores it.
     */
    private final ClickCallback updateClickListener = new ClickCallback(this, 1);
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long dirtyFlags = -1L;

    public ForcedUpdateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ForcedUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (AppCompatButton) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        titleView.setTag(null);
        messageView.setTag(null);
        updateButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        if (variable instanceof ForcedUpdateViewModel) {
            setViewModel((ForcedUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ForcedUpdateViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onClick(int sourceId, View view) {
        if (mViewModel != null) {
            mViewModel.onUpdateClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        ForcedUpdateViewModel viewModel = mViewModel;
        // 0x3 covers both bits, so the initial 0x2 also sets the texts once a view model exists;
        // with no view model the texts are left as they are.
        if ((flags & 0x3L) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(titleView, viewModel.getTitle());
            TextViewBindingAdapter.setText(messageView, viewModel.getMessage());
        }
        // The listener is attached only on a full invalidation, since the same final ClickCallback
        // is used throughout.
        if ((flags & 0x2L) != 0) {
            updateButton.setOnClickListener(updateClickListener);
        }
    }
}

/*
 * Binds a DiscountUsp to a single text view in a row that also holds an icon image; only the text
 * is data-driven. Dirty bit 0x1 marks a new item and 0x2 a full rebind, and either one rewrites
 * the text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import onboarding.DiscountUsp;
import adapters.TextBindingAdapter;

public final class OnboardingDiscountBinding extends SimpleTextBinding {

    /**
     * Maps the icon's view id to slot 2 so mapBindings finds it by id; unlike the tagged views, it
     * gets no tag clearing.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.onboarding_discount_icon, 2);
    }

    public long dirtyFlags = -1L;

    public OnboardingDiscountBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private OnboardingDiscountBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[2], (TextView) bindings[1]);

        final LinearLayout element0 = (LinearLayout) bindings[0];
        element0.setTag(null);
        this.titleView.setTag(null);

        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 makes the first pass write the title even before an item is set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final DiscountUsp pendingTag = (DiscountUsp) this.item;
        CharSequence data = null;
        // A null item writes null text to titleView.
        if ((dirtyFlags & 0x3L) != 0) {
            if (pendingTag != null) {
                data = pendingTag.getText();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.titleView, data);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, final Object variable) {
        // Every variable id is taken as the item; a value that is not a DiscountUsp throws
        // ClassCastException.
        this.item = (DiscountUsp) variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields exist, so no change is ever reported.
        switch (localFieldId) {
            default: return false;
        }
    }
}

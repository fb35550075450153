/*
 * Binds one Usp item to a small layout: its title goes into the first text view and its text into
 * the second, whose visibility depends on that text being present. The item arrives through
 * setVariable, which marks bit 0x1 and asks for a rebind. executeBindings then takes and clears
 * the flags under lock and sets both views. No observable fields are used, so onFieldChange never
 * reports a change.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.mars.Usp;
import adapters.TextBindingAdapter;
import adapters.ViewBindingAdapters;

public final class UspBinding2 extends UspBinding {

    // Bit 0: usp, bit 1: initial binding
    public long mDirtyFlags = -1L;
    public final TextView mboundView1;
    public final TextView mboundView2;

    public UspBinding2(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout at 0 and the two text views at 1 and 2; no extra ids
        // are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private UspBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial bit 0x2 is set; the single mask 0x3 includes it, so the first pass
            // sets both views with null texts even before any Usp is supplied.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and the value is cast to Usp, so an object of another type
        // throws ClassCastException; null is allowed and clears both texts. Returning true reports
        // every id as handled.
        this.usp = (Usp) variable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Usp usp = this.usp;
        String uspPrimaryText = null;
        String uspDescription = null;
        boolean uspDescriptionAvailable = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (usp != null) {
                uspPrimaryText = usp.getTitle();
                uspDescription = usp.getText();
            }
            // With a null Usp or null text, uspDescriptionAvailable is false and setVisible gets
            // false for mboundView2.
            uspDescriptionAvailable = uspDescription != null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mboundView1, uspPrimaryText);
            TextBindingAdapter.setText(this.mboundView2, uspDescription);
            ViewBindingAdapters.setVisible(uspDescriptionAvailable, this.mboundView2);
        }
    }
}

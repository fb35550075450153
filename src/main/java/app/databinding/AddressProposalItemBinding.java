/*
 * Shows one Address as a street line and a city line in a list item. The constructor maps the
 * item's views, sets the one-time setup bit 0x2 and requests a rebind. setAddress stores the
 * address and sets bit 0x1. executeBindings takes and clears the flags under the lock. When either
 * bit is set, it copies the street and city into their text views, writing null text when no
 * address is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.domain.Address;

public final class AddressProposalItemBinding extends AddressProposalBinding {

    /**
     * Layout ids of views that carry no bound value, mapped to their slots in the bindings array;
     * slot 3 is handed to the base class as its LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_address_proposal_container, 3);
        sViewsWithIds.put(R.id.list_item_address_proposal_icon, 4);
    }

    /**
     * Starts with every bit set; the constructor replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public AddressProposalItemBinding(DataBindingComponent bindingComp, View root) {
        this(bindingComp, root, mapBindings(bindingComp, root, 5, null, sViewsWithIds));
    }

    private AddressProposalItemBinding(DataBindingComponent bindingComp, View root, Object[] bindings) {
        super(bindingComp, root, (ConstraintLayout) bindings[0], (TextView) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[1]);
        proposalContainer.setTag(null);
        streetText.setTag(null);
        cityText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the setup bit is set, but the mask 0x3 includes it, so the first pass writes
            // both texts even before setAddress is called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a setAddress that races with this pass sets a
            // fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }

        Address address = this.mAddress;
        String addressCity = null;
        String addressStreet = null;

        // A null address leaves both strings null, so both text views are given null text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (address != null) {
                addressCity = address.getCity();
                addressStreet = address.getStreet();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.streetText, addressStreet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityText, addressCity);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void setAddress(Address address) {
        this.mAddress = address;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so there is never a field change to report.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object o) {
        // variableId is not checked: any object is cast to Address and handed to setAddress, and
        // the call always reports success.
        setAddress((Address) o);
        return true;
    }
}
// flag mapping
//   flag 0 (0x1L): address
//   flag 1 (0x2L): one-time setup
// flag mapping end

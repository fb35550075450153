/*
 * Renders an AddressCheckViewModel into the address check layout by tracking pending work in the
 * dirtyFlags bit mask. setViewModel and invalidateAll only set bits and request a rebind.
 * executeBindings later takes and clears the mask under the instance lock and reads the view
 * model's initial address and proposal list. It hands the address to the included proposal binding
 * and passes the list, the row layout and the view model to DataBindingAdapters.setRecyclerItems,
 * then runs the included binding's own pending work. The included binding also shares this
 * binding's invalidation, pending state and lifecycle owner.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.addresscheck.AddressCheckViewModel;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.domain.Address;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import java.util.List;

public final class AddressCheckBindingImpl extends AddressCheckBinding  {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven views are mapped from the layout. Slot 1, the LinearLayout, contains the included
        // proposal layout, whose binding object lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"list_item_address_proposal"},
            new int[] {4},
            new int[] { R.layout.list_item_address_proposal});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.address_check_original_subtitle, 5);
        sViewsWithIds.put(R.id.address_check_proposals_subtitle, 6);
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): addressProposalBinding
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    public long dirtyFlags = 0xffffffffffffffffL;


    public AddressCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AddressCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (AddressProposalBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.scrollContainer.setTag(null);
        setContainedBinding(this.addressProposalBinding);
        this.proposalList.setTag(null);
        this.originalSubtitle.setTag(null);
        ((android.widget.LinearLayout) bindings[1]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any other pending bits; 0x4 lies inside every
                // mask that executeBindings tests, so a full refresh still follows.
                dirtyFlags = 0x4L;
        }
        addressProposalBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included proposal binding counts as pending work too, so this returns true while
        // either binding still has unapplied changes.
        if (addressProposalBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 is the only watched slot. A notice with fieldId 0 sets 0x1, which neither mask in
        // executeBindings tests, so its effect is to mark work pending and let the final
        // executeBindingsOn call apply the included binding's changes.
        if (localFieldId != 0) {
            return false;
        }
        // addressProposalBinding
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(AddressCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // id of the bound data binding variable
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding's observers follow the same lifecycle as
        // this one.
        this.addressProposalBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set by another thread during this
            // pass for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        List<Address> viewModelProposals = null;
        AddressCheckViewModel viewModel = mViewModel;
        Address viewModelInitialAddress = null;

        // Mask 0x6 covers a new view model (0x2) and a full invalidation (0x4). For example, after
        // setViewModel the mask is 0x2, so proposals and initial address are reread but the
        // subtitle is not refreshed. With a null view model both values stay null and null is
        // pushed to the views.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.proposals
                    viewModelProposals = viewModel.getProposals();
                    // read viewModel.initialAddress
                    viewModelInitialAddress = viewModel.getInitialAddress();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.addressProposalBinding.setAddress(viewModelInitialAddress);
            DataBindingAdapters.setRecyclerItems(this.proposalList, viewModelProposals, R.layout.list_item_address_proposal, viewModel);
        }
        // Only a full invalidation refreshes the subtitle's marked text, because that step reads
        // no view model value.
        if ((dirtyFlags & 0x4L) != 0) {

            DataBindingAdapters.refreshMarkedText(this.originalSubtitle);
        }
        // Runs last so the address set above reaches the included views in this same pass.
        executeBindingsOn(addressProposalBinding);
    }
}

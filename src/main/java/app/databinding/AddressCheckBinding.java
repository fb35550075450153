/*
 * Holds the view references and the current AddressCheckViewModel for the address check screen.
 * The layout consists of a scroll container, an included address proposal layout, a proposal list
 * and the original-address subtitle. The subclass renders the view model's initial address into
 * the included layout and its proposals into the list.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.addresscheck.AddressCheckViewModel;

public abstract class AddressCheckBinding extends ViewDataBinding {
    public static final int ZERO;
    public AddressCheckViewModel mViewModel;
    public final NestedScrollView scrollContainer;
    public final AddressProposalBinding addressProposalBinding;
    public final RecyclerView proposalList;
    public final TextView originalSubtitle;

    static {
        ZERO = 0;
    }

    public AddressCheckBinding(Object _bindingComponent, View _root,
            NestedScrollView scrollContainer, AddressProposalBinding addressProposalBinding,
            RecyclerView proposalList, TextView originalSubtitle) {
        // The 1 is the number of observed field slots; the subclass's onFieldChange handles only
        // slot 0, which carries change notices from the included proposal binding.
        super(_bindingComponent, _root, 1);
        this.scrollContainer = scrollContainer;
        this.addressProposalBinding = addressProposalBinding;
        this.proposalList = proposalList;
        this.originalSubtitle = originalSubtitle;
    }

    public abstract void setViewModel(AddressCheckViewModel viewModel);
}

/*
 * Holds the invoices screen's list, empty-state icon and text, and description, plus the view
 * model that a subclass's setViewModel stores in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.features.invoices.InvoicesViewModel;

/** Base of the binding of `fragment_invoices`. */
public abstract class FragmentInvoicesBinding extends ViewDataBinding {

    public final RecyclerView invoicesList;
    public final ImageView emptyStateIcon;
    public final TextView emptyStateText;
    public final TextView invoicesDescription;
    protected InvoicesViewModel mViewModel;

    protected FragmentInvoicesBinding(Object bindingComponent, View root, RecyclerView invoicesList,
            ImageView emptyStateIcon, TextView emptyStateText, TextView invoicesDescription) {
        // Two observed local fields are reserved for ViewDataBinding's change tracking.
        super(bindingComponent, root, 2);
        this.invoicesList = invoicesList;
        this.emptyStateIcon = emptyStateIcon;
        this.emptyStateText = emptyStateText;
        this.invoicesDescription = invoicesDescription;
    }

    /**
     * Returns whatever mViewModel holds. Nothing in this class assigns it, so it is null unless a
     * subclass sets it.
     */
    public InvoicesViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(InvoicesViewModel viewModel);
}

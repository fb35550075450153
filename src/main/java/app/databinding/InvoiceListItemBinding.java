/*
 * Base class for the binding of one invoice list row: it keeps the title, invoice number and
 * invoice id TextViews handed in by a subclass, plus an item field. The 0 passed to
 * ViewDataBinding declares no observed sources.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.invoices.InvoicesViewModel;

public abstract class InvoiceListItemBinding extends ViewDataBinding {

    public InvoicesViewModel.InvoiceListItem mItem;

    public final TextView titleText;

    public final TextView invoiceNumberText;

    public final TextView invoiceIdText;

    public InvoiceListItemBinding(Object bindingComponent, View root, TextView titleText, TextView invoiceNumberText, TextView invoiceIdText) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.invoiceNumberText = invoiceNumberText;
        this.invoiceIdText = invoiceIdText;
    }

}

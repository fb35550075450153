package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.invoices.InvoicesViewModel;

public abstract class InvoiceListItemBinding extends ViewDataBinding {

    public InvoicesViewModel.InvoiceListItem mItem;

    public final TextView amountText;

    public final TextView dateText;

    public final TextView titleText;

    public InvoiceListItemBinding(Object bindingComponent, View root, TextView amountText, TextView dateText, TextView titleText) {
        super(bindingComponent, root, 0);
        this.amountText = amountText;
        this.dateText = dateText;
        this.titleText = titleText;
    }

}

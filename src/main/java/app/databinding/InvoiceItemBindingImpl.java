/*
 * Fills one invoice row from an InvoicesViewModel.InvoiceListItem: a formatted amount, the invoice
 * number, the invoice id, and whether the id view is shown. setVariable stores the item and sets
 * dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings reads the item only when either
 * bit is set and has no observed fields to react to.
 */
package app.databinding;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import adapters.TextBindingAdapter;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.invoices.InvoicesViewModel;
import adapters.ViewBindingAdapters;

public final class InvoiceItemBindingImpl extends InvoiceListItemBinding {
  public long dirtyFlags = -1;

  public InvoiceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private InvoiceItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[3], (TextView) bindings[2],
        (TextView) bindings[1]);
    this.titleText.setTag(null);
    this.invoiceNumberText.setTag(null);
    this.invoiceIdText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
      synchronized(this) {
        dirtyFlags = 0x2L;
      }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlagsLocal = 0;
    synchronized(this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    String itemTitle = null;
    String itemInvoiceText = null;
    InvoicesViewModel.InvoiceListItem item = mItem;
    String itemDate = null;
    boolean itemShowYearHeader = false;

    // With a null item every value keeps its default, so all three texts are set to null and
    // setVisible receives false for the id view.
    if ((dirtyFlagsLocal & 0x3L) != 0 && item != null) {
        // read item.showYearHeader
        itemShowYearHeader = item.getShowYearHeader();
        // read item.invoiceNumber
        itemDate = item.getInvoiceNumber();
        Context context = getRoot().getContext();
        // The amount comes from the item's monthly statements invoice and is put into the
        // invoices_price_format string, resolved through the root view's context on every pass.
        itemTitle = context.getString(R.string.invoices_price_format, item.getMonthlyStatements().getInvoice().getAmount());
        // read item.invoiceId
        itemInvoiceText = item.getInvoiceId();
    }
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      TextBindingAdapter.setText(this.titleText, itemTitle);
      TextBindingAdapter.setText(this.invoiceNumberText, itemDate);
      TextBindingAdapter.setText(this.invoiceIdText, itemInvoiceText);
      // Visibility of the id view follows showYearHeader, not whether an id exists.
      ViewBindingAdapters.setVisible(itemShowYearHeader, this.invoiceIdText);
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // The variable id is not checked: any value is cast to InvoiceListItem, so another type throws
    // ClassCastException.
    this.mItem = (InvoicesViewModel.InvoiceListItem) variable;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    requestRebind();
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

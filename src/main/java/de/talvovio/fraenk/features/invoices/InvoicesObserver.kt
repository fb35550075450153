package de.talvovio.fraenk.features.invoices

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.DocumentType

/**
 * The invoice screen's observers: [kind] 0 shows an error message, 1 offers to retry a failed load (or to leave),
 * 2 lets the user pick the invoice or the itemized statement of the selected month.
 */
class InvoicesObserver(private val fragment: InvoicesFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.showErrorMessage(value as String)
            1 -> if (value == true) fragment.showErrorMessage(
                fragment.getString(R.string.error_load_failed),
                fragment.getString(R.string.dialog_retry),
                RetryLoadListener(fragment),
                cancellationAction = NavigateUpListener(fragment)
            )
            else -> {
                val item = value as InvoicesViewModel.InvoiceListItem
                val statement = item.monthlyStatements
                val context = fragment.requireContext()
                AlertDialog.Builder(context)
                    .setItems(context.resources.getStringArray(R.array.invoices_documents)) { _, which ->
                        if (which == 0) {
                            item.openInvoice(context)
                        } else {
                            item.invoicesTracking.trackDocument(DocumentType.ITEMIZED_STATEMENT, item.yearMonth)
                            item.showInvoice(context, statement.pdfLink!!)
                        }
                    }
                    .show()
            }
        }
    }
}

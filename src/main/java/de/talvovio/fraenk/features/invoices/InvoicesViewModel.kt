package de.talvovio.fraenk.features.invoices

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.invoices.mars.Invoice
import de.talvovio.fraenk.shared.tracking.DocumentType
import de.talvovio.injection.ViewModelInject
import invoicing.InvoicesTracking
import invoicing.MonthlyStatements
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue
import ui.ProposalList

class InvoicesViewModel @ViewModelInject constructor(
    val invoicesModel: InvoicesModel,
    val invoicesTracking: InvoicesTracking
) : ViewModel(), ProposalList.ProposalClickListener {

    /**
     * Holds the data about the invoices
     */
    val items = ObservableValue<List<InvoiceListItem>>(listOf())

    /**
     * [itemsLiveData] exposes the currently viewable invoices to the view.
     */
    val itemsLiveData: MediatorLiveData<List<InvoiceListItem>> =
        items.map { it } as MediatorLiveData<List<InvoiceListItem>>

    /**
     * The error message that should be displayed in case of any error
     */
    val errorMessage = CouponCodeObservable<String>()

    /**
     * Triggered when the invoices could not be loaded
     */
    val loadError = CouponCodeObservable<Boolean>()

    /**
     * The clicked item, set only when its statement has a PDF link
     */
    val selectedItem = CouponCodeObservable<InvoiceListItem>()

    /**
     * Loads the statements and groups them by year, newest year first.
     */
    fun loadInvoices() {
        viewModelScope.launch {
            try {
                // Getting the statements that are grouped by year
                val statementsByYear = invoicesModel.getMonthlyStatements()
                    .sortedWith(InvoiceStatementComparator())
                    .groupBy { it.year }
                // groupBy keeps the statements of each year in comparator order, so only the years
                // still need sorting.
                val years = statementsByYear.keys
                    .sortedWith(reverseOrder())
                // Read once so every item is compared against the same current year.
                val now = LocalDateTime.now()
                this@InvoicesViewModel.items.setValue(
                    years.fold(emptyList<InvoiceListItem>()) { monthlyStatements, year ->
                        val statementsOfYear = statementsByYear[year]
                        // The year comes from the map's own keys, so this lookup always finds a
                        // list.
                        if (statementsOfYear != null) {
                            monthlyStatements + statementsOfYear.mapIndexed { index, monthlyStatement ->

                                // If the year is not the current year and the statement is the first of that year
                                // the flag should be set that a header is displayed
                                val showYearHeader = year != now.year && index == 0

                                InvoiceListItem(monthlyStatement, showYearHeader, invoicesTracking)
                            }
                        } else {
                            monthlyStatements
                        }
                    }
                )
            } catch (e: Exception) {
                // Any failure, including from getMonthlyStatements or sorting, leaves items at
                // their previous value.
                loadError.setValue(true)
            }
        }
    }

    /**
     * A single entry of the invoice list.
     */
    inner class InvoiceListItem(
        val monthlyStatements: MonthlyStatements,
        val showYearHeader: Boolean,
        val invoicesTracking: InvoicesTracking
    ) {

        val invoiceNumber = monthlyStatements.invoiceNumber

        /**
         * Holds only the year, so all items of one year share this value.
         */
        val invoiceId = monthlyStatements.year.toString()

        val yearMonth = monthlyStatements.yearMonth

        fun openInvoice(context: Context) {
            // Tracked before loading, so it is recorded even if opening fails.
            invoicesTracking.trackDocument(DocumentType.INVOICE, yearMonth)
            showInvoice(context, monthlyStatements.invoice)
        }

        fun showInvoice(context: Context, invoice: Invoice) {

            // Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                try {
                    val uri = invoicesModel.getInvoicePdfUri(context, invoice)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        // Lets the receiving viewer read the uri without holding its own
                        // permission.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(uri, "application/pdf")
                    }
                    context.startActivity(intent)
                } catch (noPdfViewer: ActivityNotFoundException) {
                    errorMessage.setValue(
                        context.getString(R.string.invoices_no_pdf_viewer_installed)
                    )
                } catch (e: Exception) {
                    errorMessage.setValue(
                        context.getString(R.string.error_dialog_message)
                    )
                }
            }
        }
    }

    // Statements without a PDF link are opened directly, the others are passed on as selection
    override fun onProposalClick(v: View?, position: Int, item: Any?) {

        // Fails with ClassCastException for any other type; the entry itself is then looked up by
        // position.
        item as InvoiceListItem

        // An out-of-range position yields null and the click is ignored.
        val descriptionItem = items.value?.getOrNull(position)
        if (descriptionItem != null) {
            if (descriptionItem.monthlyStatements.pdfLink == null) {
                // Throws if the view is null.
                descriptionItem.openInvoice(v!!.context)
            } else {
                selectedItem.setValue(descriptionItem)
            }
        }
    }
}

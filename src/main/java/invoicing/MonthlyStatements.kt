package invoicing

import de.talvovio.fraenk.features.invoices.mars.Invoice
import java.time.YearMonth

/** A month's [invoice] of the billing [yearMonth] and, where there is one, its itemized statement. */
class MonthlyStatements(val invoice: Invoice, val yearMonth: YearMonth, val itemized: Invoice?) {
    val year get() = yearMonth.year
    val invoiceNumber get() = invoice.number

    /** The itemized statement's document, a second PDF besides the invoice. */
    val pdfLink get() = itemized
}

/*
 * Checks that InvoiceStatementComparator sorts monthly statements by billing period, newest first,
 * and by descending invoice number within one period; only the resulting order of invoice numbers
 * is compared.
 */
package de.talvovio.fraenk.documents

import de.talvovio.fraenk.features.invoices.InvoiceStatementComparator
import de.talvovio.fraenk.features.invoices.mars.Invoice
import invoicing.MonthlyStatements
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.YearMonth

/** Invoices are listed newest first: by billing period, then by number. */
class InvoiceOrderingJvmTest {

    private fun statement(period: String, number: String) =
        MonthlyStatements(Invoice(number = number, period = period), YearMonth.parse(period), null)

    @Test
    fun theNewestInvoiceComesFirst() {
        val statements = listOf(
            statement("2023-12", "R2023-0012"), statement("2024-05", "R2024-0005"),
            statement("2024-01", "R2024-0001"), statement("2024-05", "R2024-0006"),
        )

        // Two statements share the latest period, so the higher of their two invoice numbers must
        // come first.
        assertEquals(
            listOf("R2024-0006", "R2024-0005", "R2024-0001", "R2023-0012"),
            statements.sortedWith(InvoiceStatementComparator()).map { it.invoiceNumber }
        )
    }
}

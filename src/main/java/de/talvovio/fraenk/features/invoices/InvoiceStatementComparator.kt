/*
 * Orders monthly statements by their invoice sort key, largest key first.
 */
package de.talvovio.fraenk.features.invoices

import invoicing.MonthlyStatements

/**
 * Ordering the [MonthlyStatements] elements descending
 */
class InvoiceStatementComparator : Comparator<MonthlyStatements> {
    /**
     * Passing m2 before m1 reverses the natural order, so larger keys sort first.
     */
    override fun compare(m1: MonthlyStatements, m2: MonthlyStatements) =
        compareValues(m2.invoice.sortKey, m1.invoice.sortKey)
}

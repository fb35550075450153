package de.talvovio.fraenk.features.invoices

import android.view.View

// Retry action of the retry message: loads the invoices again.
internal class RetryLoadListener(
    private val fragment: InvoicesFragment
) : (View) -> Unit {

    /**
     * Re-runs the same load the fragment starts when its view is created.
     */
    override fun invoke(view: View) {
        fragment.invoicesViewModel().loadInvoices()
    }
}

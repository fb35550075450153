/*
 * Fetches all invoices for the stored customer on the IO dispatcher and builds one
 * MonthlyStatement per monthly invoice. Each statement is paired with that contract's itemized
 * statement and a parsed billing month. A second call downloads one invoice PDF into the cache and
 * returns a FileProvider content Uri for it.
 */
package de.talvovio.fraenk.features.invoices

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.network.CustomerApi
import de.talvovio.fraenk.features.invoices.mars.Invoice
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.injection.ApplicationScope
import invoicing.MonthlyStatements as MonthlyStatement
import statements.PeriodFormats
import userdata.UserDataStore
import java.io.File
import java.io.FileOutputStream
import java.time.Clock
import java.time.YearMonth
import java.time.format.DateTimeParseException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ApplicationScope
@Singleton
class InvoicesModel @Inject constructor(
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val clock: Clock
) : BaseModel() {

    suspend fun getMonthlyStatements(): List<MonthlyStatement> {
        // Read once from the injected clock, before the request, and used as the fallback month
        // for every statement.
        val now = YearMonth.now(clock)
        val allInvoices = withContext(Dispatchers.IO) {
            executeRequest {
                snickersService.getInvoices(userDataStore.getCustomerId())
            }
        }
        // Example: with monthly invoices for contracts A and B and an itemized statement only for
        // A, the result has two statements, and B's itemized value is null.
        return allInvoices
            .filter { it.type == "MONTHLY_INVOICE" }
            .map { monthly ->
                val itemized =
                    allInvoices.firstOrNull { it.type == "ITEMIZED_STATEMENT" && it.contractId == monthly.contractId }
                // A missing or unparsable period becomes the current month instead of failing the
                // whole list.
                val period = monthly.period?.let {
                    try {
                        YearMonth.parse(
                            it,
                            PeriodFormats.PERIOD
                        )
                    } catch (e: DateTimeParseException) {
                        null
                    }
                } ?: now
                MonthlyStatement(monthly, period, itemized)
            }
    }

    /**
     * Saves the invoice PDF to the app cache and returns a content [Uri] for it.
     */
    suspend fun getInvoicePdfUri(context: Context, invoice: Invoice): Uri = withContext(Dispatchers.IO) {
        // Falls back to the invoice number when the invoice has no period.
        val periodText = invoice.period ?: invoice.number
        val localFile = File(File(context.cacheDir, "invoices"), "$periodText.pdf")
        snickersService.getBillPdf(userDataStore.getCustomerId(), invoice.id).byteStream()
            .use { inputStream ->
                localFile.also { file ->
                    file.parentFile?.mkdirs()
                    // Has no effect if the file already exists. FileOutputStream then truncates
                    // it, so a later download with the same name overwrites the earlier one.
                    file.createNewFile()

                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
        // The authority must match a FileProvider declared by the app, or this call throws.
        FileProvider.getUriForFile(context, "de.talvovio.fraenk.fileprovider", localFile)
    }
}

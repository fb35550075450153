/*
 * Derives the start date text for a pending contract from its incoming porting data. It returns
 * null without porting or on a porting error, the formatted porting date, or a fixed outstanding
 * string.
 */
package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import formatting.DateFormatting

internal class PendingContractViewModelStartDateClosure(private val receiver: Any?) : (Contract?) -> String? {
    override fun invoke(input: Contract?): String? {
        val contract = input
        val viewModel = this.receiver as PendingContractViewModel
        val mnpIn = contract?.mnpIn
        val portingDate = mnpIn?.portingDate

        return when {
            // no start date without porting or while the porting reports an error
            mnpIn == null ||
                    mnpIn.status?.code ?: 0 > 0 -> null
            // Only reached when the porting status code is zero or missing. A missing code counts
            // as 0, so a porting with no status still shows a date.
            portingDate != null -> DateFormatting.format(portingDate)
            else -> viewModel.resources.getString(R.string.pending_contract_start_date_outstanding)
        }
    }
}

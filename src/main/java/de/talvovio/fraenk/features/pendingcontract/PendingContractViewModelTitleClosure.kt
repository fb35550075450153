/*
 * Chooses the title string resource for a pending contract: null without a contract, an error
 * title when the porting status code is positive, otherwise the normal title.
 */
package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract

internal class PendingContractViewModelTitleClosure(private val receiver: Any?) : (Contract?) -> Int? {

    override fun invoke(input: Contract?): Int? {
        val contract = input

        // a positive porting status code marks an error
        val hasMnpInError = contract?.mnpIn?.status?.code ?: 0 > 0

        return when {
            contract == null -> null
            hasMnpInError -> R.string.pending_contract_title_error
            else -> R.string.pending_contract_title
        }
    }
}

package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract

internal class PendingContractViewModelSubtitleClosure(private val receiver: Any?) : (Contract?) -> String? {
    override fun invoke(input: Contract?): String? {
        val contract = input
        val viewModel = this.receiver as PendingContractViewModel


        // No contract yields no subtitle rather than the default text.
        return if (contract == null) {
            null
        } else {
            // set subtitle depending on esim and its start date
            var resId = when {
                // The sim type must equal "eSim" exactly; any other value, including null, gets
                // the generic subtitle.
                contract.simType == "eSim" && contract.startDate != null -> R.string.pending_contract_esim_known_startdate_subtitle
                contract.simType == "eSim" && contract.startDate == null -> R.string.pending_contract_esim_unknown_startdate_subtitle
                else -> R.string.pending_contract_subtitle
            }

            // prefer the subtitle of the porting status if there is one
            contract.mnpIn?.status?.subtitle ?: viewModel.resources.getString(resId)
        }
    }
}

package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PendingContractViewModelSubtitleClosure(receiver: Any?) : FunctionReferenceImpl(1, receiver, PendingContractViewModel::class.java, "mapContractToSubtitle", "mapContractToSubtitle(Lde/talvovio/fraenk/features/contracts/mars/Contract;)Ljava/lang/String;", 0), kotlin.jvm.functions.Function1<Contract?, String?> {
    override fun invoke(input: Contract?): String? {
        val contract = input
        val viewModel = this.receiver as PendingContractViewModel


        return if (contract == null) {
            null
        } else {
            // set subtitle depending on esim and its start date
            var resId = when {
                contract.simType == "eSim" && contract.startDate != null -> R.string.pending_contract_esim_known_startdate_subtitle
                contract.simType == "eSim" && contract.startDate == null -> R.string.pending_contract_esim_unknown_startdate_subtitle
                else -> R.string.pending_contract_subtitle
            }

            // prefer the subtitle of the porting status if there is one
            contract.mnpIn?.status?.subtitle ?: viewModel.resources.getString(resId)
        }
    }
}

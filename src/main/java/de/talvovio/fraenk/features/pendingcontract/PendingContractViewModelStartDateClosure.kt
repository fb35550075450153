package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import formatting.DateFormatting
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PendingContractViewModelStartDateClosure(receiver: Any?) : FunctionReferenceImpl(1, receiver, PendingContractViewModel::class.java, "mapContractToFormattedStartDate", "mapContractToFormattedStartDate(Lde/talvovio/fraenk/features/contracts/mars/Contract;)Ljava/lang/String;", 0), kotlin.jvm.functions.Function1<Contract?, String?> {
    override fun invoke(input: Contract?): String? {
        val contract = input
        val viewModel = this.receiver as PendingContractViewModel
        val mnpIn = contract?.mnpIn
        val portingDate = mnpIn?.portingDate

        return when {
            // no start date without porting or while the porting reports an error
            mnpIn == null ||
                    mnpIn.status?.code ?: 0 > 0 -> null
            portingDate != null -> DateFormatting.format(portingDate)
            else -> viewModel.resources.getString(R.string.pending_contract_start_date_outstanding)
        }
    }
}

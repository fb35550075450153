package de.talvovio.fraenk.features.pendingcontract

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PendingContractViewModelTitleClosure(receiver: Any?) : FunctionReferenceImpl(1, receiver, PendingContractViewModel::class.java, "mapContractToTitle", "mapContractToTitle(Lde/talvovio/fraenk/features/contracts/mars/Contract;)Ljava/lang/Integer;", 0), kotlin.jvm.functions.Function1<Contract?, Int?> {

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

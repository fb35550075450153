package config

import de.talvovio.fraenk.features.contracts.Status
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.shared.tracking.AdjustContractStatus
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicBoolean

/** The app's Adjust rules: whether the user allows Adjust events, and the events sent in any case. */
object AdjustConfig {
    val enabled = AtomicBoolean(false)

    /** The order confirmation carries the sales partner's commission, so it is always sent. */
    internal val allowedTokens = setOf(AdjustEventToken.ORDER_CONFIRMED)

    /** The Adjust name of a contract state: the backend's state name, or ordered/active by its code. */
    internal fun contractStatus(status: Status): AdjustContractStatus =
        AdjustContractStatus.values().firstOrNull { it.value.equals(status.value, ignoreCase = true) }
            ?: when (status.code) {
                0 -> AdjustContractStatus.ORDERED
                1 -> AdjustContractStatus.ACTIVE
                else -> AdjustContractStatus.NOT_AVAILABLE
            }

    /** The months the contract has run. */
    fun contractDuration(contract: Contract): String =
        contract.startDate?.let { ChronoUnit.MONTHS.between(it, contract.endDate ?: LocalDate.now()).toString() } ?: "0"
}

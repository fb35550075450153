package de.talvovio.fraenk.features.contracts

import kotlinx.serialization.Serializable

/**
 * State of a contract ([code]: 0 ordered, 1 active, 3 terminated, 7 termination requested,
 * 11 number porting, 12 cancellation requested) or of one of its orders ([value], e.g. "PROCESSING").
 */
@Serializable
data class Status(
    val code: Int = -1,
    val value: String = "",
    val label: String = "",
    val text: String? = null,
) {
    /** Running: active, or active until the end date of a requested termination (7) or its cancellation (12). */
    val isActive get() = code == 1 || code == 7 || code == 12
    val rawValue get() = value
    val trackingValue get() = value.lowercase()

    companion object {
        val PROCESSING = Status(value = "PROCESSING")
        val COMPLETED = Status(value = "COMPLETED")
    }
}

enum class InnerOrderState { OK, WARNING }

enum class ContractType { POSTPAID, PREPAID, UNKNOWN }

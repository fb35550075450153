/*
 * Maps a deserialized eSIM answer. Any key missing from the JSON leaves its field null, except
 * smdpAddress, which becomes empty.
 */
package de.talvovio.fraenk.features.esim.mars

import kotlinx.serialization.Serializable

@Serializable
data class ESimResponse(
    val status: ESimStatus? = null,
    val matchingId: String? = null,
    val smdpAddress: String = "",
    val subTitle: String? = null,
    val description: String? = null,
)

/**
 * Decoded by constant name.
 */
enum class ESimStatus {
    LEGI_REQUIRED, LEGI_RETRY, LEGI_ERROR, LEGI_CANCELED, LEGI_FAILED, LEGI_PENDING, LEGI_IN_REVIEW, LEGI_SUCCEED,
    ALLOCATED, READY_FOR_ACTIVATION, ACTIVATING, ACTIVATED, WAITING_FOR_CUSTOMER_SIM, ERROR
}

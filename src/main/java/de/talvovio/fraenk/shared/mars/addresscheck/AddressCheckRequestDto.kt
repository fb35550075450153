/*
 * Request and response of an address check. The request carries four address parts, and the
 * response lists proposals with the same parts plus a score. An absent list decodes as empty.
 */
package de.talvovio.fraenk.shared.mars.addresscheck

import kotlinx.serialization.Serializable

@Serializable
data class AddressCheckRequestDto(val street: String, val houseNumber: String, val zipCode: String, val city: String)

/** Known addresses like the requested one; [Proposal.score] 1 is an exact match. */
@Serializable
data class AddressCheckResponseDto(val addresses: List<Proposal> = emptyList()) {
    @Serializable
    data class Proposal(
        val street: String = "",
        val houseNumber: String = "",
        val zipCode: String = "",
        val city: String = "",
        val score: Float = 0f,
    )
}

/*
 * Serializable customer record whose defaults let decoding succeed when msisdn or contractType is
 * absent from the input.
 */
package de.talvovio.fraenk.features.dataconsumption.mars

import de.talvovio.fraenk.features.contracts.ContractType
import kotlinx.serialization.Serializable

@Serializable
data class Customer(
    val msisdn: String = "",
    val contractType: ContractType = ContractType.UNKNOWN
)

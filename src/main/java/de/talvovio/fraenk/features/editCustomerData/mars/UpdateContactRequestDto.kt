/*
 * The serializable body that sends a contact's new e-mail and address.
 */
package de.talvovio.fraenk.features.editCustomerData.mars

import kotlinx.serialization.Serializable

@Serializable
data class UpdateContactRequestDto(val email: String, val address: UpdatedAddressDto)

@Serializable
data class UpdatedAddressDto(val street: String, val houseNumber: String, val zip: String, val city: String)

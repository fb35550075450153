/*
 * Sends the customer's email and address as one contact update request for the stored customer ID
 * and returns the outcome as a Result.
 */
package de.talvovio.fraenk.features.editCustomerData

import userdata.UserDataStore
import de.talvovio.fraenk.features.editCustomerData.mars.UpdateContactRequestDto
import de.talvovio.fraenk.features.editCustomerData.mars.UpdatedAddressDto
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.domain.Address
import app.network.CustomerApi
import javax.inject.Inject

class EditCustomerDataModel @Inject constructor(
    private val userDataStore: UserDataStore,
    private val snickersService: CustomerApi
) : BaseModel() {

    suspend fun updateContactData(address: Address, email: String): Result<Unit> {

        val updateContactRequest = UpdateContactRequestDto(
            email,
            UpdatedAddressDto(
                address.street,
                address.houseNumber,
                address.zip,
                address.city
            )
        )

        // Any Throwable raised inside the request becomes Result.failure, so callers never see an
        // exception.
        return try {
            executeRequest {
                snickersService.updateContact(
                    userDataStore.getCustomerId(),
                    updateContactRequest
                )
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}

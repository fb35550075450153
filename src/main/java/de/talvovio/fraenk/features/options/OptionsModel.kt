/*
 * Loads the customer's option groups from the payment service, and orders or cancels options.
 * Every call reads the customer id and contract id from the user data store, sending a missing
 * contract id as an empty string. All requests run through the inherited executeRequest; ordering
 * and cancelling hand it small callable classes holding this model.
 */
package de.talvovio.fraenk.features.options

import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.OptionGroup
import de.talvovio.injection.ApplicationScope
import service.PaymentViewModel
import userdata.UserDataStore
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class OptionsModel @Inject constructor(
    val snickersService: PaymentViewModel,
    val userDataStore: UserDataStore,
) : BaseModel() {

    suspend fun getBookedOption(optionName: String): OptionGroup.BookedOption {
        val bookedOptionGroups = executeRequest {
            // Cache age passed along with the option group request
            val cacheDuration = 60
            snickersService.getOptionGroups(
                userDataStore.customerId(),
                userDataStore.contractId().orEmpty(),
                "max-age=$cacheDuration",
            )
        }
        // Flattens the booked options of all groups, treating a null list as empty, and returns
        // the first whose id equals optionName; first throws NoSuchElementException when none
        // matches.
        return bookedOptionGroups
            .asSequence()
            .flatMap { it.bookedOptions.orEmpty() }
            .first { it.id == optionName }
    }

    // Showing all options asks for a fresh list (e.g. after a change)
    suspend fun getOptionGroups(showAll: Boolean) = executeRequest {
        snickersService.getOptionGroups(
            userDataStore.customerId(),
            userDataStore.contractId().orEmpty(),
            if (showAll) "no-cache" else null,
        )
    }

    /**
     * optionToBeOrdered becomes the request's option name, and bundledTo becomes its possibly null
     * value.
     */
    suspend fun orderOption(bundledTo: String?, optionToBeOrdered: String) =
        executeRequest(OptionsModelOrderOptionClosure2(this, optionToBeOrdered, bundledTo))

    suspend fun terminateOption(optionName: String) =
        executeRequest(OptionsModelTerminateOptionClosure2(this, optionName))
}

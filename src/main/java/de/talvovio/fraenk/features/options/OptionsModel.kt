package de.talvovio.fraenk.features.options

import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.OptionGroup
import de.talvovio.injection.ApplicationScope
import service.PaymentViewModel
import store.UserDataStore
import util.cacheControlHeader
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
                userDataStore.userData.contractId.orEmpty(),
                cacheControlHeader(cacheDuration),
            )
        }
        return bookedOptionGroups
            .asSequence()
            .flatMap { it.bookedOptions.orEmpty() }
            .first { it.id == optionName }
    }
}

/*
 * Terminates the customer's contract on the backend, then drops the contract list and the single
 * contract from the contracts model's cache and stored paths, all on the IO dispatcher inside
 * executeRequest.
 */
package de.talvovio.fraenk.features.terminatecontract

import userdata.UserDataStore
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.CustomerApi

@ApplicationScope
@Singleton
class TerminateContractModel @Inject constructor(
   private val userDataStore: UserDataStore,
   private val contractsModel: ContractsModel,
   private val snickersService: CustomerApi
) : BaseModel() {

   suspend fun terminateContract(): Unit = withContext(Dispatchers.IO) {
      executeRequest {
         // The cache is cleared only after this call returns; if it throws, the following lines
         // are skipped and cached data stays as it was.
         snickersService.terminateContract(
            userDataStore.getCustomerId(),
            contractsModel.getStoredUserKey()
         )

         // Wipe the contracts from cache
         contractsModel.cache.remove("contracts|${userDataStore.getCustomerId()}")
         contractsModel.wipe("customers/${userDataStore.getCustomerId()}/contracts")

         // Wipe the contract from cache
         contractsModel.cache.remove(
            contractsModel.buildCacheKey(userDataStore.getCustomerId(), contractsModel.getStoredUserKey())
         )
         // The customer id and stored user key are read anew on each call here.
         contractsModel.wipe("customers/${userDataStore.getCustomerId()}/contracts/${contractsModel.getStoredUserKey()}")
      }
   }

}

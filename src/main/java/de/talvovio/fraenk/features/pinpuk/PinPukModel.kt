/*
 * Fetches the SIMs for the user's contracts from the remote service, passing the stored token and
 * contract ids, and returns the card whose role is MAIN_CARD.
 */
package de.talvovio.fraenk.features.pinpuk

import de.talvovio.fraenk.features.pinpuk.mars.SimRole
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ApplicationScope
import userdata.UserDataStore
import lg.SnickersService
import yf.SimInfo
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class PinPukModel @Inject constructor(
    private val userDataStore: UserDataStore,
    private val contractsModel: ContractsModel,
    private val snickersService: SnickersService
) : BaseModel() {
    /**
     * Yields null when no returned SIM has the MAIN_CARD role; if several have it, the first in
     * list order wins.
     */
    suspend fun getPinPuk(): SimInfo? = executeRequest {
        snickersService.getSims(
            snickersToken = userDataStore.getSnickersToken(),
            contractsIds = contractsModel.getContractIds()
        )
    }.firstOrNull { it.role == SimRole.MAIN_CARD }
}

/*
 * Returns the first fetched contract whose id matches the view model's contractId, or null when
 * none does.
 */
package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.contracts.mars.Contract

internal suspend fun ActivateEsimViewModel.loadContract(): Contract? =
    contractsModel
        .getContracts()
        .find {
            it.contractId == contractId
        }

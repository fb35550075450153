/*
 * Fetches the eSIM for the view model's contractId, always passing false as the second argument.
 */
package de.talvovio.fraenk.features.esim

internal suspend fun ActivateEsimViewModel.loadEsim() =
    esimModel.getESim(contractId, false)

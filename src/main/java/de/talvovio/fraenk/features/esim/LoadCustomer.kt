/*
 * Loads the customer for the current user through the view model's customerModel.
 */
package de.talvovio.fraenk.features.esim

internal suspend fun ActivateEsimViewModel.loadCustomer() =
    customerModel.getCustomerForCurrentUser()

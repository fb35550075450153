/*
 * Puts the fetched contract into contractState; any exception instead emits a generic ShowError
 * event and leaves the previous contract in place.
 */
package de.talvovio.fraenk.features.options

import de.talvovio.fraenk.R

internal suspend fun ProductConfigurationViewModel.loadContract() {
    try {
        contractState.value = contractsModel.getContract()
    } catch (e: Exception) {
        events.value = ProductConfigurationViewModel.Event.ShowError(resources.getString(R.string.error_dialog_message))
    }
}

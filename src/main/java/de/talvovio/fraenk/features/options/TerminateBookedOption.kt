/*
 * Terminates a booked option, then shows its last day of use and reloads all options; a MarsError
 * shows its own message if it has one, otherwise the generic message.
 */
package de.talvovio.fraenk.features.options

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError

internal suspend fun ProductConfigurationViewModel.terminateBookedOption(optionName: String) {
    try {
        optionsModel.terminateOption(optionName)
        // This must run before loadOptions replaces bookedOptions, because it finds the option
        // there by id.
        onOptionTerminated(optionName)
        loadOptions(true)
    } catch (e: MarsError) {
        val message =
            if (e.hasMessage()) e.message.orEmpty() else resources.getString(R.string.error_dialog_message)
        events.value = ProductConfigurationViewModel.Event.ShowError(message)
        isLoading.value = false
    }
}

/*
 * Runs the order action. If the validator passes, it orders the option in a coroutine on the view
 * model's scope, keeps orderInProgress true while that runs, and posts OrderCompleted or a
 * ShowError effect. If validation fails, it posts ShowError with the first validation message, or
 * with null when there is none.
 */
package de.talvovio.fraenk.features.options

import androidx.lifecycle.viewModelScope

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.options.OptionCheckoutViewModel.OptionCheckoutEffect
import de.talvovio.fraenk.shared.mars.MarsError

import kotlinx.coroutines.launch

internal class OptionCheckoutScreenOptionCheckoutScreenClosure1x6(private val viewModel: OptionCheckoutViewModel) :
    () -> Unit {
    override fun invoke() {
        if (viewModel.validator.validate()) {
            viewModel.viewModelScope.launch {
                try {
                    viewModel.orderInProgress.value = true

                    viewModel.optionsModel.orderOption(
                        bundledTo = viewModel.option.predecessorId,
                        optionToBeOrdered = viewModel.option.id
                    )
                    // Reached only if orderOption returned without throwing.
                    viewModel.events.post(OptionCheckoutEffect.OrderCompleted)
                } catch (e: MarsError) {
                    // Uses the error's own message only when it is displayable, and the generic
                    // error string otherwise.
                    viewModel.events.post(
                        OptionCheckoutEffect.ShowError(
                            message = if (e.hasDisplayableMessage()) {
                                e.message
                            } else {
                                viewModel.resources.getString(R.string.error_dialog_message)
                            }
                        )
                    )
                }
            }.invokeOnCompletion {
                // Because this runs in invokeOnCompletion, the flag clears after success, after a
                // caught error, on cancellation and on an uncaught exception.
                viewModel.orderInProgress.value = false
            }
        } else {
            // Only the first collected error is used. A null list, an empty list or a null message
            // all lead to ShowError(null).
            viewModel.validator.errors.value
                ?.firstOrNull()?.message?.let {
                    viewModel.events.post(OptionCheckoutEffect.ShowError(it.toString()))
                } ?: run {
                viewModel.events.post(OptionCheckoutEffect.ShowError(message = null))
            }
        }
    }
}

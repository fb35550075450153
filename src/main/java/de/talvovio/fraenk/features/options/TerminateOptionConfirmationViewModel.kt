/*
 * Loads the booked option once at creation and publishes its name and a change-deadline message
 * through two state flows the dialog collects; the option id comes from the navigation arguments
 * in the saved state handle.
 */
package de.talvovio.fraenk.features.options

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import formatting.DateFormatting as DateFormatter
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TerminateOptionConfirmationViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    optionsModel: OptionsModel,
    resources: Resources,
) : ViewModel() {

    fun getOptionId() = TerminateOptionConfirmationDialogArgs.fromSavedStateHandle(savedStateHandle).optionId

    val title: MutableStateFlow<String> = MutableStateFlow("")
    val message: MutableStateFlow<String> = MutableStateFlow("")

    init {
        viewModelScope.launch {
            val option = try {
                optionsModel.getBookedOption(getOptionId())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any load failure leaves both flows at their empty initial values; cancellation
                // is rethrown above so the scope still stops.
                return@launch
            }
            title.value = option.name
            // The day before the earliest change date, e.g. earliest the 10th gives the 9th.
            val dateMakeChangesUntil = option.earliestChangeDate?.minusDays(1)
            message.value =
                resources.getString(
                    R.string.terminate_option_confirmation_dialog_text,
                    DateFormatter.format(dateMakeChangesUntil)
                )
        }
    }

}

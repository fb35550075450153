/*
 * Holds the state for product configuration. loadOptions flattens the option groups from
 * optionsModel into a bookable list and a booked list, and each list drives a headline chosen by
 * its size. contractState is filled by the loadContract extension and feeds the derived contingent
 * text and recurring price text. User actions and failures go out as Event values through events,
 * and isLoading tracks option loading. The terminateBookedOption extension calls
 * onOptionTerminated before loadOptions, so the booked option can still be looked up when the
 * message is built.
 */
package de.talvovio.fraenk.features.options

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.shared.mars.OptionGroup
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ViewModelInject
import formatting.DateFormatting as DateFormatter
import formatting.formatted
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import livedata.StateLiveData

class ProductConfigurationViewModel @ViewModelInject constructor(
    val contractsModel: ContractsModel,
    val optionsModel: OptionsModel,
    val resources: Resources,
) : ViewModel() {

    /**
     * Stays null until loadContract succeeds, so every value derived from it must handle null.
     */
    val contractState = StateLiveData<Contract?>(null)

    val availableOptions = StateLiveData<List<OptionGroup.BookableOption>>(emptyList())


    /**
     * Zero options give an empty headline, one option gives the singular title and two or more
     * give the plural title; the bookedOptions headline follows the same rule.
     */
    val availableOptionsHeadline = availableOptions.map { list ->
        with(list) {
            when {
                isEmpty() -> ""
                size > 1 -> resources.getString(R.string.product_configuration_bookable_option_title_plural)
                else -> resources.getString(R.string.product_configuration_bookable_option_title)
            }
        }
    }

    val bookedOptions = StateLiveData<List<OptionGroup.BookedOption>>(emptyList())

    val bookedOptionsHeadline = bookedOptions.map { list ->
        with(list) {
            when {
                isEmpty() -> ""
                size > 1 -> resources.getString(R.string.product_configuration_booked_option_title_plural)
                else -> resources.getString(R.string.product_configuration_booked_option_title)
            }
        }
    }

    val events = SingleLiveEvent<Event>()

    val datapassText = SpannedString.valueOf(
        SpannableStringBuilder(resources.getText(R.string.product_configuration_datapass))
    )

    /**
     * A null contract or null contingents yields null; otherwise there is one line per contingent,
     * joined by newlines, each formatted with its type's labelRes.
     */
    val contingents = contractState.map {
        it ?: return@map null
        it.contingents?.joinToString("\n") { contingent ->
            val params = buildList {
                add(contingent.description)

                // DATA labels receive a second format argument, passed as an empty string; other
                // types get only the description.
                if (contingent.type == Contract.ContingentType.DATA) add(
                    ""
                )
            }
            resources.getString(contingent.type.labelRes, *params.toTypedArray())
        }
    }

    /**
     * The formatted amount is followed by a space and the currency symbol in German locale, so a
     * price in EUR ends in "€".
     */
    val recurringPrice = contractState.map { it?.recurringPrice?.let { price -> "${price.amount.formatted} ${Currency.getInstance(price.currency).getSymbol(Locale.GERMANY)}" } }

    val isLoading = MutableStateFlow(false)


    /**
     * Throws if bookedOptions is null or holds no option with this id, so call it while the
     * terminated option is still in the list.
     */
    fun onOptionTerminated(optionId: String) {
        val option = requireNotNull(
            bookedOptions.value!!
                .find { it.id == optionId }
        )

        // The option stays usable until the day before its earliest change date.
        val dateOfLastUse = DateFormatter.format(option.earliestChangeDate?.minusDays(1))

        val message = resources.getString(
            R.string.product_configuration_terminate_option_success_message,
            dateOfLastUse
        )
        events.value = Event.ShowTerminateOptionSuccessMessage(message)
    }

    fun bookOption(option: OptionGroup.BookableOption) {
        events.value = Event.NavigateToOptionCheckout(option)
    }

    fun handleHtmlAction(url: String) {
        events.value = Event.OpenDatapass(url)
    }

    /**
     * isLoading is set inside the coroutine and reset in invokeOnCompletion, so a load that fails
     * or is cancelled does not leave it true.
     */
    fun loadOptions(showAll: Boolean) {
        viewModelScope.launch {
            try {
                isLoading.value = true

                val response =
                    optionsModel.getOptionGroups(showAll)

                val allAvailableOptions = mutableListOf<OptionGroup.BookableOption>()
                val allBookedOptions = mutableListOf<OptionGroup.BookedOption>()

                // Groups with null lists contribute nothing; groups keep their response order in
                // the merged lists.
                response.forEach {
                    allAvailableOptions.addAll(it.availableOptions ?: listOf())
                    allBookedOptions.addAll(it.bookedOptions ?: listOf())
                }

                availableOptions.value = allAvailableOptions
                // Options with UNKNOWN status are dropped and the rest are ordered by the natural
                // order of their status code.
                bookedOptions.value = allBookedOptions
                    .filter { it.status.code != OptionGroup.StatusCode.UNKNOWN }
                    .sortedBy { it.status.code }
            } catch (e: Exception) {
                events.value =
                    ProductConfigurationViewModel.Event.ShowError(resources.getString(R.string.error_dialog_message))
            }
        }.invokeOnCompletion {
            // Loading ends however the coroutine completes, including cancellation.
            isLoading.value = false
        }
    }


    /**
     * One-shot UI requests; each assignment to events replaces the pending value.
     */
    sealed class Event {

        data class ShowError(val message: String) : Event()

        data class NavigateToOptionCheckout(val option: OptionGroup.BookableOption) : Event()

        data class OpenDatapass(val url: String) : Event()

        data class ShowTerminateOptionSuccessMessage(val message: String) : Event()
    }
}

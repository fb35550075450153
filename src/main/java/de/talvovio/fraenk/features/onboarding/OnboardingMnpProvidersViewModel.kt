/*
 * Filters the provider list by the search query and turns each match into an InfoListItem whose
 * name underlines every occurrence of the query. It also handles taps on the list. A tapped item
 * with blank infoText hands the matching Provider back to the previous back-stack entry and pops
 * this screen. Any other tapped item shows its infoText as a message.
 */
package de.talvovio.fraenk.features.onboarding

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import onboarding.InfoListItem
import navigation.requirePreviousBackStackEntry
import observable.ObservableValue
import utils.KeyboardUtils
import ui.ProposalList

class OnboardingMnpProvidersViewModel @ViewModelInject constructor(
    private val onboardingTracking: OnboardingTracking,
) : ViewModel(), ProposalList.ProposalClickListener {

    val searchQuery = ObservableValue("")
    val providers = ObservableValue(emptyList<Provider>())

    /**
     * Recomputes whenever either value changes, and null values count as empty. An empty query
     * keeps every provider, because every name contains "". For example, the query "te" on "Tele
     * Test" keeps the item and underlines ranges 0–2 and 5–7.
     */
    val filteredProviders = providers.combineLatest2(searchQuery) { providers, query ->
        val safeProviders = providers.orEmpty()
        val safeQuery = query.orEmpty()
        safeProviders.filter { provider ->
            provider.name.contains(safeQuery, ignoreCase = true)
        }.map { provider ->
            InfoListItem(
                provider.id, SpannableStringBuilder(provider.name).apply {
                    // Underline every occurrence of the query
                    if (safeQuery.isNotEmpty()) {
                        var index = indexOf(safeQuery, ignoreCase = true)
                        while (index >= 0) {
                            val coloredKeywordSpan = UnderlineSpan()
                            setSpan(coloredKeywordSpan, index, index + safeQuery.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            // The next search starts at the end of the current match, so matches
                            // never overlap. For example, "aa" in "aaa" underlines only 0–2.
                            index = indexOf(safeQuery, index + safeQuery.length, ignoreCase = true)
                        }
                    }
                }, provider.infoText
            )
        }
    }

    override fun onProposalClick(view: View?, index: Int, selectedProvider: Any?) {
        view ?: return
        // The cast assumes every proposal in the list is an InfoListItem.
        val provider = selectedProvider as InfoListItem
        // Blank info text marks a provider that can be selected. Otherwise the text explains why
        // it cannot be chosen.
        if (provider.infoText.isNullOrBlank()) {
            onboardingTracking.firebaseAnalyticsTracker.logEvent("tap_MNPIN_select_previous_provider")

            KeyboardUtils.hideKeyboard(view)

            // Looks up the original Provider by id and stores it under "selected_provider". If no
            // id matches, null is stored.
            requirePreviousBackStackEntry(view.findNavController()).savedStateHandle.set(
                "selected_provider", providers.value!!
                    .firstOrNull {
                        it.id == provider.id
                    })
            // The screen is popped only after the result is stored, so the previous entry can read
            // the result when it resumes.
            view.findNavController().popBackStack()
        } else {
            view.showMessageWithDefaults(provider.infoText)
        }
    }
}

/*
 * Hosts the tariff configuration Compose screen and turns the view model's events into dialogs,
 * fading messages, links and navigation to the option checkout. Option termination comes back
 * through the saved state of this fragment's back stack entry. Whenever that entry resumes, every
 * key whose value is the confirmation marker is removed, and the option it names is terminated.
 * onScreenReady launches the contract load and requests the options.
 */
package de.talvovio.fraenk.features.options

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.options.ProductConfigurationFragmentDirections.showOptionCheckout
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showFadingMessage
import kotlinx.coroutines.launch
import navigation.EsimNavigator

/** Hosts [ProductConfigurationScreen]: the tariff, its booked and bookable options. */
class ProductConfigurationFragment : BaseFragment() {

    private val viewModel: ProductConfigurationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ProductConfigurationScreen(viewModel, findNavController()) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ProductConfigurationViewModel.Event.ShowError -> showErrorMessage(event.message)
                is ProductConfigurationViewModel.Event.ShowTerminateOptionSuccessMessage -> view.showFadingMessage(event.message)
                is ProductConfigurationViewModel.Event.OpenDatapass -> EsimNavigator().openUri(requireContext(), Uri.parse(event.url))
                is ProductConfigurationViewModel.Event.NavigateToOptionCheckout -> with(event.option) {
                    // Copies the option's fields into the navigation argument; the legal bullets
                    // keep only their descriptions.
                    findNavController().showOptionCheckout(
                        OptionData(
                            productId, predecessorId, name, recurringPrice.chargedPrice, recurringPrice.durationLabel,
                            legalInfoBullets.map { it.description }, footnotes
                        )
                    )
                }
            }
        }
        // The termination dialog confirms by putting "[optionId] = terminate_option_confirmed" into this entry's state
        val entry = findNavController().getBackStackEntry(R.id.productConfigurationFragment)
        // Checking on each resume catches a result set while the dialog was on top, because the
        // entry resumes again when the dialog closes.
        val resultObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) terminateConfirmedOptions(entry.savedStateHandle)
        }
        entry.lifecycle.addObserver(resultObserver)
        // The observer sits on the back stack entry, which outlives this view. Removing it on view
        // destroy keeps an old view's observer from firing after the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) entry.lifecycle.removeObserver(resultObserver)
        })
    }

    private fun terminateConfirmedOptions(state: SavedStateHandle) {
        // For example, with keys "a" = "terminate_option_confirmed" and "b" = 5, only option "a"
        // is terminated.
        state.keys().filter { state.get<Any>(it) == "terminate_option_confirmed" }.forEach { optionId ->
            state.remove<String>(optionId)
            viewModel.isLoading.value = true
            viewModel.viewModelScope.launch { viewModel.terminateBookedOption(optionId) }
        }
    }

    override fun onScreenReady() {
        viewModel.viewModelScope.launch { viewModel.loadContract() }
        viewModel.loadOptions(false)
    }
}

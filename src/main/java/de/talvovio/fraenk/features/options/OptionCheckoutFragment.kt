/*
 * Hosts the option checkout as Compose content inside a fragment. The view model emits one-off
 * effects through a LiveData, which the fragment observes on the view lifecycle. It turns them
 * into an error dialog, a pop back after a finished order, an external link, deep-link navigation
 * or the footnote screen.
 */
package de.talvovio.fraenk.features.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.features.options.OptionCheckoutViewModel.OptionCheckoutEffect
import de.talvovio.fraenk.shared.BaseFragment
import navargs.FootnoteArgs
import navigation.EsimNavigator

/** Hosts [OptionCheckoutScreen]: books the option passed as argument "option". */
class OptionCheckoutFragment : BaseFragment() {

    private val viewModel: OptionCheckoutViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal to the lifecycle of the fragment's view, so the composition is freed
            // when the view is destroyed, not merely when it detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { OptionCheckoutScreen(viewModel) } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is OptionCheckoutEffect.ShowError -> showErrorMessage(effect.message ?: getString(R.string.error_dialog_message))
                is OptionCheckoutEffect.OrderCompleted -> findNavController().popBackStack()
                is OptionCheckoutEffect.OpenExternalUrl -> EsimNavigator().openUri(requireContext(), effect.uri)
                is OptionCheckoutEffect.OpenDeepLink -> findNavController().navigate(effect.uri)
                is OptionCheckoutEffect.OpenFootnotes -> findNavController().navigate(
                    R.id.footnoteFragment, FootnoteArgs(effect.footnotes.toTypedArray(), effect.title).toBundle()
                )
            }
        }
    }
}

/*
 * Asks the user to confirm terminating an option in a bottom sheet: Compose renders the title and
 * message loaded by the view model, and the button stores a confirmation in the previous back
 * stack entry's saved state, then dismisses the sheet.
 */
package de.talvovio.fraenk.features.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkBottomSheetContent
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.injection.InjectedViewModelFactory

class TerminateOptionConfirmationDialog : BottomSheetDialogFragment() {

    /**
     * Created lazily; the factory gets this fragment's arguments, so requireArguments throws if
     * none were passed.
     */
    private val viewModel: TerminateOptionConfirmationViewModel by viewModels { InjectedViewModelFactory(requireContext(), this, requireArguments()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            id = R.id.terminate_option_confirmation_compose_view
            // Releases the composition when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Both flows start empty, so text stays blank until the option has loaded.
                    val title by viewModel.title.collectAsState()
                    val message by viewModel.message.collectAsState()
                    FraenkBottomSheetContent(
                        title,
                        message,
                        stringResource(R.string.terminate_option_confirmation_dialog_button_label),
                        ::confirmTerminationAndDismissDialog
                    )
                }
            }
        }
    }

    /**
     * Stores the value under the option id as key; the !! throws when nothing lies below this
     * dialog.
     */
    private fun confirmTerminationAndDismissDialog() {
        // Hand the confirmation result back to the previous destination
        findNavController().previousBackStackEntry!!.savedStateHandle
            .set(viewModel.getOptionId(), "terminate_option_confirmed")
        dismiss()
    }

}

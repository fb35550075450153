/*
 * Shows a bottom-sheet dialog that invites the user to a contract-termination survey. onCreate
 * injects the URL opener and remote config, and a coroutine started at construction then swaps the
 * default survey URL for the remote value. The Compose content reads that URL only when the
 * primary button is tapped, opens it and dismisses; the secondary button only dismisses.
 */
package de.talvovio.fraenk.features.contractdetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkBottomSheetContent
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary as secondaryButton
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.utils.ExternalUrls
import de.talvovio.injection.Injector
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseFragment
import config.RemoteConfig
import javax.inject.Inject

class ContractTerminationSurveyDialogFragment : BaseFragment() {

    @Inject
    private lateinit var externalUrls: ExternalUrls

    @Inject
    private lateinit var remoteConfig: RemoteConfig

    /**
     * Mutable so the remote value can replace it after the dialog is built.
     */
    private var surveyUrl = "https://www.provider.example/feedback-kuendigung"

    init {
        // The default URL stays in use until the remote config value has been read
        lifecycleScope.launchWhenCreated {
            // This reads the injected remoteConfig, so it relies on onCreate finishing injection
            // before the fragment reaches CREATED.
            remoteConfig.get<String>("contract_termination_survey_url").let {
                surveyUrl = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is looked up by the hosting activity's class, so the dialog needs an
        // activity before injection.
        Injector.get(requireActivity()::class.java).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        id = R.id.contract_termination_survey_compose_view
        // Ties the composition's disposal to the fragment's view lifecycle rather than the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                // surveyUrl is read inside the click lambda, so a remote value that arrives after
                // composition is still used.
                FraenkBottomSheetContent(
                    title = stringResource(id = R.string.contract_termination_survey_dialog_title),
                    text = stringResource(id = R.string.contract_termination_survey_dialog_text),
                    buttonLabel = stringResource(id = R.string.contract_termination_survey_dialog_button_text),
                    onButtonClick = {
                        externalUrls.openUri(requireContext(), Uri.parse(surveyUrl), true)
                        dismiss()
                    }
                ) {
                    // The test tag lets UI tests find this dismiss-only button.
                    secondaryButton(
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.buttonSpacing)
                            .align(Alignment.CenterHorizontally)
                            .testTag("termination survey bsl secondary button"),
                        text = stringResource(id = R.string.dialog_negative),
                        onClick = { dismiss() }
                    )
                }
            }
        }
    }
}

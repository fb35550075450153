/*
 * Runs the onboarding step where the user enters an email verification token. It shows a Compose
 * screen and turns view-model events into navigation or messages. onCreateView fills the
 * fragment-scoped token view model from the onboarding view model: the email address goes into
 * tokenInput, and a token saved in its savedStateHandle goes into token. onViewCreated then
 * observes viewActions and either shows a pending error or starts the token request. On success,
 * the token is written back under "emailVerificationToken" before navigating to credentials input,
 * so a later return to this step can restore it.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkProgressIndicator
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkActivityTheme
import de.talvovio.fraenk.features.onboarding.OnboardingEnterVerificationTokenViewModel.ViewAction
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import de.talvovio.fraenk.shared.tracking.ScreenEventParams
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import javax.inject.Inject
import navargs.OnboardingEnterVerificationTokenFragmentArgs
import navigation.navigateSafe
import timber.log.Timber

class OnboardingEnterVerificationTokenFragment : BaseFragment() {

    fun shouldShowBottomBar() = false
    override val isTrackingEnabled = false
    fun shouldShowBackButton() = false

    @Inject
    lateinit var analyticsTracking: AnalyticsTracking

    private val onboardingViewModel: OnboardingViewModel by sharedGraphViewModel()
    private val onboardingSharedViewModel: OnboardingSharedViewModel by sharedGraphViewModel()
    /**
     * Scoped to this fragment by viewModels(), so its state is lost when the fragment is removed;
     * onCreateView refills it from the onboarding view model.
     */
    private val verificationTokenViewModel: OnboardingEnterVerificationTokenViewModel by viewModels()
    private val navArgs by navArgs<OnboardingEnterVerificationTokenFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fills only when empty, so input the view model already holds survives view recreation
        // and is not overwritten by the email address.
        if (verificationTokenViewModel.tokenInput.value.isEmpty()) {
            onboardingViewModel.emailAddress.value?.let {
                verificationTokenViewModel.tokenInput.value = it
            }
        }

        // Restores the saved token only when none is held, so a token already set is kept.
        if (verificationTokenViewModel.token.value.isNullOrEmpty()) {
            onboardingViewModel.savedStateHandle.get<String>("emailVerificationToken")?.let {
                verificationTokenViewModel.token.setValue(it)
            }
        }

        return ComposeView(requireContext()).apply {
            id = R.id.onboarding_enter_verification_token_compose_view
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenContent()
            }
        }
    }

    @Composable
    private fun ScreenContent() {
        FraenkActivityTheme {
            // requested switches the spinner to the screen; onViewCreated sets it true on the
            // error path and when a token arrives in navArgs.
            if (verificationTokenViewModel.requested.value) {
                // Starts with "" so the screen has a string before the LiveData first emits.
                val currentStep = onboardingViewModel.currentStepString(6).observeAsState("")
                OnboardingEnterVerificationTokenScreen(verificationTokenViewModel, currentStep.value)
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    FraenkProgressIndicator()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        verificationTokenViewModel.viewActions.observe(viewLifecycleOwner) { viewAction ->
            when (viewAction) {
                ViewAction.Success -> {
                    onboardingViewModel.apply {
                        // Saved before navigating so onCreateView can restore the token if the
                        // user comes back to this step.
                        savedStateHandle["emailVerificationToken"] = verificationTokenViewModel.token.value
                    }

                    val navController = findNavController()
                    // Pops the back stack down to onboardingAddressFragment, keeping it, so Back
                    // from credentials input returns to the address step.
                    val navOptions = navOptions {
                        popUpTo(R.id.onboardingAddressFragment) {
                            inclusive = false
                        }
                    }
                    // navigate throws if the action is not reachable from the current destination;
                    // the exception is logged instead of crashing.
                    try {
                        navController.navigate(
                            R.id.action_verification_token_to_credentials_input,
                            Bundle(),
                            navOptions
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
                // Show the error.
                is ViewAction.ShowError -> {
                    when (viewAction.type) {
                        ViewAction.ErrorType.DEFAULT -> {
                            view.showMessageWithDefaults(viewAction.message)
                        }
                        ViewAction.ErrorType.INVALID_CONFIGURATION -> {
                            showInvalidConfigurationError(viewAction.message)
                        }

                        ViewAction.ErrorType.ALREADY_LOGGED_IN -> {
                            showAlreadyLoggedInError(viewAction.message)
                        }

                        ViewAction.ErrorType.REQUEST_TOKEN_ERROR -> {
                            // Uses the fragment's current view, not the view passed to onViewCreated.
                            this.view?.showMessageWithDefaults(
                                viewAction.message,
                                getString(R.string.dialog_retry),
                                {
                                    // The retry action requests a new token, which can emit
                                    // another ShowError or Success through the same observer.
                                    verificationTokenViewModel.requestEmailVerificationToken()
                                },
                                {
                                    // The second callback leaves this step by popping it off the
                                    // back stack.
                                    findNavController().popBackStack()
                                }
                            )
                        }
                        // You can put more errors here, if needed.
                    }
                }
                // Do nothing.
                null -> {}
            }
        }

        // Checked before any request is made. A pending error is posted, and postValue delivers it
        // on the main thread after the observer above is registered. requested becomes true so the
        // screen replaces the spinner, and enabled becomes false so input is blocked. No request
        // is sent in this case.
        val showError = verificationTokenViewModel.showError()
        if (showError != null) {
            verificationTokenViewModel.viewActions.postValue(showError)
            verificationTokenViewModel.requested.value = true
            verificationTokenViewModel.enabled.value = false
        }

        if (showError == null) {
            // A token passed in navArgs replaces any restored one, and requested is set first so
            // the screen shows at once. Both branches request a verification token.
            if (navArgs.token != null) {
                verificationTokenViewModel.token.setValue(navArgs.token.orEmpty())
                verificationTokenViewModel.requested.value = true
                verificationTokenViewModel.requestEmailVerificationToken()
            } else {
                verificationTokenViewModel.requestEmailVerificationToken()
            }
        }
    }

    /**
     * The action runs only if the current destination has a parent graph. It pops back to that
     * graph, keeping it, and then navigates to product information.
     */
    private fun showInvalidConfigurationError(message: String) {
        requireView().showMessageWithDefaults(
            message,
            action = {
                val navController = findNavController()
                navController.currentDestination?.parent?.let { parent ->
                    navController.popBackStack(parent.id, false)
                    navController.navigateSafe(R.id.onboardingProductInformationFragment)
                }
            }
        )
    }

    /**
     * Pops the whole onboarding graph inclusively, so the user leaves onboarding entirely.
     */
    private fun showAlreadyLoggedInError(message: String) {
        requireView().showMessageWithDefaults(
            message,
            action = {
                findNavController().popBackStack(R.id.onboarding, true)
            }
        )
    }

    /**
     * Sends a screen event with fixed content-group values for the e-mail verification page.
     */
    fun trackScreenView() {
        analyticsTracking.track(
            ScreenEventParams(
                pageContentgroup2 = "onboarding",
                pageContentgroup9 = "e-mail-verifikation"
            )
        )
    }

    companion object
}

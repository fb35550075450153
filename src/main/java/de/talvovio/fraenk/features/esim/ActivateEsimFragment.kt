/*
 * Runs the eSIM activation screen. onCreate registers the system activation launcher and hands it
 * and the fragment to the view model. onCreateView binds the view model and observes its next
 * actions, tracked screens and errors, and each resume refreshes the state. The launcher's result
 * comes back as a finishing action or as an error, and every error shows a message whose retry
 * calls update again.
 */
package de.talvovio.fraenk.features.esim

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.databinding.ActivateEsimBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import esimtracking.EsimTracking
import javax.inject.Inject

/**
 * The eSIM legitimation and activation of the contract `contract_id`: shows the eSIM's state and
 * starts the legitimation or the system's eSIM activation.
 */
class ActivateEsimFragment : BaseFragment() {

    override val screenName = "esim_activation"

    override val isTrackingEnabled = false

    override val isBackEnabled = false

    @Inject
    lateinit var esimTracking: EsimTracking

    private val viewModel: ActivateEsimViewModel by viewModels()

    private lateinit var activationLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before the fragment reaches STARTED, or the Activity Result API
        // throws, hence onCreate.
        activationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // RESULT_OK finishes, while a cancel and any other code become distinct errors.
            when (it.resultCode) {
                Activity.RESULT_OK -> viewModel.nextViewActions.value = ActivateEsimViewModel.NextViewAction.FINISH_ACTIVATION
                Activity.RESULT_CANCELED -> viewModel.errors.value = ActivateEsimViewModel.Error.ACTIVATION_CANCELLED
                else -> viewModel.errors.value = ActivateEsimViewModel.Error.ACTIVATION_FAILED
            }
        }
        val unregister = UnregisterLauncherAction(activationLauncher)
        // The action built from the launcher runs on ON_DESTROY.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) unregister() })
        // The view model keeps this fragment and launcher; each new fragment instance sets them
        // again.
        viewModel.fragment = this
        viewModel.activityResultLauncher = activationLauncher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ActivateEsimBinding>(inflater, R.layout.fragment_activate_esim, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setActivateEsimViewModel(viewModel)
        val view = binding.root
        // Both observers are one class, told apart by the index 0 or 1.
        viewModel.nextViewActions.observe(viewLifecycleOwner, ActivateEsimObserver(this, 0))
        viewModel.trackedScreen.observe(viewLifecycleOwner, ActivateEsimObserver(this, 1))
        viewModel.errors.observe(viewLifecycleOwner) { handleError(this, view, it) }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the state is read again whenever the screen returns to the
        // foreground, for example after the system activation.
        hideToolbar()
        viewModel.update()
    }

    /** The legitimation terms were accepted: the legitimation starts on the provider's page. */
    class AcceptLegiTerms(private val fragment: ActivateEsimFragment) : () -> Unit {
        /**
         * Tracks the acceptance before opening the legitimation topic.
         */
        override fun invoke() {
            fragment.esimTracking.tracker.trackEvent("esim_legitimation_terms_accepted")
            fragment.viewModel.externalUrls.openHelpTopic(fragment.requireContext(), fragment.screenName, "legitimation")
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleError(fragment: ActivateEsimFragment, view: View, error: ActivateEsimViewModel.Error) {
            // An exhaustive when over the four errors: a new Error value fails to compile until it
            // gets a message here.
            val message = when (error) {
                ActivateEsimViewModel.Error.UPDATE_FAILED -> R.string.error_dialog_message
                ActivateEsimViewModel.Error.RETRY_LEGITIMATION -> R.string.esim_legitimation_retry_message
                ActivateEsimViewModel.Error.ACTIVATION_FAILED -> R.string.esim_activation_failed_message
                ActivateEsimViewModel.Error.ACTIVATION_CANCELLED -> R.string.esim_activation_cancelled_message
            }
            // Every error, including a cancelled activation, offers retry, which calls update.
            view.showMessageWithDefaults(
                content = fragment.getString(message),
                actionLabel = fragment.getString(R.string.dialog_retry),
                action = { fragment.viewModel.update() }
            )
        }
    }
}

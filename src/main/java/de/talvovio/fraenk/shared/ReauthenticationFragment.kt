/*
 * Hosts the password re-entry screen. It inflates the data-bound layout, gives it the view model
 * and click handlers, and copies an optional info text from the navigation arguments. It then
 * observes the view model's result and failure signals and registers a listener for navigation
 * destination changes.
 */
package de.talvovio.fraenk.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.HoistFragment
import base.ReauthenticationDestinationListener
import base.ReauthenticationFragmentArgs
import app.databinding.ReauthenticationBinding
import de.talvovio.fraenk.R
import de.talvovio.injection.InjectedViewModelFactory
import listeners.ClickListener as ClickHandler
import listeners.ClickListener

class ReauthenticationFragment : HoistFragment() {

    lateinit var destinationChangedListener: NavController.OnDestinationChangedListener
    val viewModel: ReauthenticationViewModel by viewModels()
    private val navArgs: ReauthenticationFragmentArgs by navArgs()

    /**
     * The viewModels() delegate above uses this factory, so the view model is built by the
     * injected factory with this fragment's arguments, or with an empty Bundle when there are
     * none.
     */
    override val defaultViewModelProviderFactory get() = InjectedViewModelFactory(requireContext(), this, arguments ?: Bundle())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ReauthenticationBinding>(inflater, R.layout.fragment_reauthenticate, container, false, null)
        binding.clickHandler = ClickHandler(this, 9)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        val navController = findNavController()
        // Only a non-null argument replaces the default text that the view model reads from
        // resources.
        navArgs.infoText?.let { viewModel.infoText = it }

        // These observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than when the fragment is.
        viewModel.reauthenticationResult.observe(viewLifecycleOwner, ReauthenticationObserver(this, 0))
        viewModel.reauthenticationFailed.observe(viewLifecycleOwner, ReauthenticationObserver(this, 1))

        destinationChangedListener = ReauthenticationDestinationListener(this)
        navController.addOnDestinationChangedListener(destinationChangedListener)

        binding.submitButton.setOnClickListener(ClickListener(this, 8))

        return binding.root
    }
}

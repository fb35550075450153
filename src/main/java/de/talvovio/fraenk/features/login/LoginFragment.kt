package de.talvovio.fraenk.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.LoginBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import login.LoginFragmentObserver
import views.FingerprintIconObserver

/**
 * Shows the login screen.
 *
 * After a successful login the user is asked whether the credentials should be stored.
 */
class LoginFragment : BaseFragment() {

    override val screenName = "login"
    /**
     * Tracking is disabled for this screen, yet handleBack still reports back presses explicitly.
     */
    override val isTrackingEnabled = false
    override val isBackEnabled = false

    companion object {
        const val REQUEST_CODE = 0
    }

    private val viewModel: LoginViewModel by viewModels()
    private var binding: LoginBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil
            .inflate<LoginBinding>(inflater, R.layout.fragment_login, container, false)
            .apply {
                // Without a lifecycle owner, LiveData bound in the layout would not update the
                // views.
                lifecycleOwner = viewLifecycleOwner
                viewModel = this@LoginFragment.viewModel
            }
        // Observers are tied to the view lifecycle, so they are removed with the view and not
        // duplicated when it is recreated.
        viewModel.nextViewAction.observe(viewLifecycleOwner, LoginFragmentObserver(this, 0))
        viewModel.errorMessage.observe(viewLifecycleOwner, LoginFragmentObserver(this, 1))
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar stays hidden after returning from another screen.
        hideToolbar()
    }

    // checks if auto login should be attempted by looking for login credentials in provided arguments
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments neither auto login nor the stored-credential login is attempted.
        arguments?.let {
            val msisdn = it.getString("msisdn")
            val password = it.getString("password")
            if (!msisdn.isNullOrBlank() && !password.isNullOrBlank()) {
                // attempt auto login
                viewModel.usernameInput.value = msisdn
                viewModel.passwordInput.value = password
                // Passed credentials go through the same validation and network check as a button
                // click.
                viewModel.onLoginButtonClicked(this, requireView())
            } else {
                // attempts login with stored credentials
                viewModel.attemptLoginWithStoredCredentials(this)
            }
        }
        super.onViewCreated(view, savedInstanceState)

        // The binding is non-null between onCreateView and onDestroyView, so the assertion holds
        // here.
        val passwordLayout = binding!!.passwordLayout
        viewModel.showFingerprintIcon.observe(viewLifecycleOwner, FingerprintIconObserver(passwordLayout, requireActivity()) {
            // login with stored credentials
            viewModel.attemptLoginWithStoredCredentials(this)
        })

        binding!!.continueButton.setOnClickListener { viewModel.onLoginButtonClicked(this, requireView()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove the reference to the binding to avoid leaking the fragment's view.
        binding = null
    }

    // leaving the login screen closes the activity
    override fun handleBack() {
        globalTracking.trackBack(screenName)
        activity?.finish()
    }
}

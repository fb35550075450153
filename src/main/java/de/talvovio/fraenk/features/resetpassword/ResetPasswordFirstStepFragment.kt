/*
 * First reset-password screen, where the user enters a phone number or email. It binds the layout
 * to a fragment-scoped view model and attaches an editor action listener to emailInput. It
 * observes navigationAction and errorMessage through FirstStepObserver, created with 0 and 1
 * respectively. The keyboard is shown once the view exists and hidden on pause. The binding lives
 * only between onCreateView and onDestroyView, so every binding!! must run within that window.
 */
package de.talvovio.fraenk.features.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import bf.FirstStepEditorActionListener
import bf.FirstStepObserver
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import app.databinding.ResetPasswordFirstStepBinding

class ResetPasswordFirstStepFragment : BaseFragment() {
    override val screenName: String = "enter_phone_number"
    override val isTrackingEnabled = false

    override val isBackEnabled: Boolean = false

    val viewModel: ResetPasswordFirstStepViewModel by viewModels()

    private var binding: ResetPasswordFirstStepBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<ResetPasswordFirstStepBinding>(
            inflater,
            R.layout.fragment_reset_password_first_step,
            container,
            false
        ).apply {
            // Without a lifecycle owner the layout's LiveData bindings would not update.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ResetPasswordFirstStepFragment.viewModel

            emailInput.setOnEditorActionListener(FirstStepEditorActionListener(this@ResetPasswordFirstStepFragment, root))
        }

        // Tied to viewLifecycleOwner, so observers are removed when the view is destroyed, not the
        // fragment, and a recreated view does not get duplicate observers.
        viewModel.navigationAction.observe(viewLifecycleOwner, FirstStepObserver(this, 0))
        viewModel.errorMessage.observe(viewLifecycleOwner, FirstStepObserver(this, 1))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy, which the fragment can outlive.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard so it does not stay open after the user leaves this screen.
        hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
        setCloseNavigationIcon()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is non-null here because onCreateView has just assigned it.
        showKeyboard(view, binding!!.emailInput)
        super.onViewCreated(view, savedInstanceState)
    }
}

/*
 * Shows a full-screen dialog that the user cannot cancel, with its layout bound to
 * ForcedUpdateViewModel. The view model is built by InjectedViewModelFactory from the hosting
 * activity, this fragment and its arguments, so the dialog has to be created with arguments.
 */
package de.talvovio.fraenk.features.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentForcedUpdateBinding
import de.talvovio.fraenk.R
import de.talvovio.injection.InjectedViewModelFactory
import forcedupdate.ForcedUpdateViewModel

class ForcedUpdateDialog() : DialogFragment() {

    private val viewModel: ForcedUpdateViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentForcedUpdateBinding>(
            inflater,
            R.layout.fragment_forced_update,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Throws if no arguments were set on the fragment.
        requireArguments()

        isCancelable = false

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; this stretches it to fill the
        // screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * viewModels() uses this factory, so the first access builds the view model with the
     * arguments, or with an empty Bundle if there are none.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = InjectedViewModelFactory(requireActivity(), this, arguments ?: Bundle())
}

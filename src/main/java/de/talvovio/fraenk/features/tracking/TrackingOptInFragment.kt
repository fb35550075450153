/*
 * Builds the tracking opt-in screen by inflating its layout through data binding and attaching a
 * click handler and the fragment's view model to the binding. When the view is destroyed, the
 * toolbar is hidden. Both flags it overrides from BaseFragment are set to false.
 */
package de.talvovio.fraenk.features.tracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.ScrollableMessageBinding
import app.evrilio.TrackingOptInViewModel
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import listeners.TrackingOptInClickListener

class TrackingOptInFragment : BaseFragment() {

    /**
     * Created lazily and scoped to this fragment.
     */
    private val trackingViewModel: TrackingOptInViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passes false for attaching, so the root is returned unattached for the fragment host to
        // add, and null as the binding component.
        val binding =
            DataBindingUtil.inflate<ScrollableMessageBinding>(
                inflater,
                R.layout.fragment_tracking_opt_in,
                container,
                false,
                null
            )

        val handler = TrackingOptInClickListener(this, 8)
        binding.handler = handler

        binding.setSimInfoViewModel(trackingViewModel)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the superclass has torn down the view.
        hideToolbar()
    }

    override val isTrackingEnabled = false

    override val isBackEnabled = false
}

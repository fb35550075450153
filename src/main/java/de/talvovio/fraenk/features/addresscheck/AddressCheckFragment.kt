/*
 * Shows the address proposal screen through a data-bound layout driven by AddressCheckViewModel.
 * Tracking parameters from the navigation arguments are turned into analytics pairs when the
 * fragment is created and again when its view is created. The base class reads them through
 * getTrackingParams, while its tracking flag and back navigation are switched off here. Clicks on
 * the proposal container go to the view model, whose events are observed for the view's lifetime.
 */
package de.talvovio.fraenk.features.addresscheck

import analytics.AnalyticsParameter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.addresscheck.AddressCheckFragmentArgs
import app.addresscheck.AddressCheckViewModel
import app.addresscheck.ObserverCallback
import app.databinding.AddressCheckBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.tracking.TrackingParameter

class AddressCheckFragment : BaseFragment() {

    private val viewModel: AddressCheckViewModel by viewModels()
    private val navArgs: AddressCheckFragmentArgs by navArgs()

    /**
     * Non-null only between onCreateView and onDestroyView; the !! accesses rely on that.
     */
    private var binding: AddressCheckBinding? = null

    override val screenName: String = "address_proposal"
    override val isBackEnabled: Boolean
        get() = false

    /**
     * Must be assigned by loadTrackingParameters before getTrackingParams is read, or lateinit
     * access throws.
     */
    private lateinit var localScreenTrackingParameter: List<Pair<AnalyticsParameter, Any>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTrackingParameters()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_address_check,
            container,
            false
        )

        binding!!.run {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@AddressCheckFragment.viewModel)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> = localScreenTrackingParameter
    override val isTrackingEnabled: Boolean
        get() = false

    private fun loadTrackingParameters() {
        // Each typed parameter becomes its name wrapped in AnalyticsParameter, paired with its raw
        // Int or String value; a missing list yields an empty list, so the property is always
        // initialized.
        localScreenTrackingParameter = navArgs.trackingParameter?.map { parameter ->
            val value = when(parameter) {
                is TrackingParameter.IntParam -> parameter.value
                is TrackingParameter.StringParam -> parameter.value
            }

            AnalyticsParameter(parameter.parameterName) to value
        } ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadTrackingParameters()
        super.onViewCreated(view, savedInstanceState)

        binding!!.addressProposalBinding.proposalContainer.setOnClickListener(viewModel)

        // observing viewmodel events and processing them
        viewModel.events.observe(viewLifecycleOwner, ObserverCallback(this, 0))
    }


}

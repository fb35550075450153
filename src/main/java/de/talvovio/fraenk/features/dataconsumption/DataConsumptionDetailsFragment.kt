/*
 * Shows data consumption details through a data-bound layout tied to a fragment-scoped view model,
 * and asks that model to refresh its consumption data each time the screen resumes.
 */
package de.talvovio.fraenk.features.dataconsumption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.databinding.OverviewBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import kotlinx.coroutines.launch

class DataConsumptionDetailsFragment : BaseFragment() {

    override val screenName = "data_consumption"

    private val viewModel: DataConsumptionDetailsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<OverviewBinding>(
            inflater,
            R.layout.fragment_data_consumption_details,
            container,
            false,
            null
        ).apply {
            // Setting the view lifecycle owner lets bound observable data update the layout, and
            // that updating stops once the fragment's view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DataConsumptionDetailsFragment.viewModel
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The refresh runs in the view model's scope, so it is not cancelled when only the
        // fragment's view is torn down.
        viewModel.viewModelScope.launch {
            viewModel.dataConsumptionModel.updateDateConsumption()
        }
    }
}

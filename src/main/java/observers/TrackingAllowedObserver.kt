package observers

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

/** Keeps the view model's combined consent ([kind] 1: tracking allowed) active while the view model lives. */
class TrackingAllowedObserver(val kind: Int, val viewModel: ViewModel) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = Unit
}

/*
 * Inflates the licenses layout through data binding, attaches a TitleSubtitleViewModel built from
 * this fragment, sets a fixed description string and returns the binding's root view.
 */
package de.talvovio.fraenk.features.licenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.TitleSubtitleBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import viewmodels.TitleSubtitleViewModel

class LicensesFragment : BaseFragment() {

    override val screenName = "licenses"

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not stored in a field, so there is nothing to clear in onDestroyView;
        // passing false lets the fragment manager attach the view itself.
        return DataBindingUtil
            .inflate<TitleSubtitleBinding>(inflater, R.layout.fragment_licenses, container, false)
            .apply {
                viewModel = TitleSubtitleViewModel(this@LicensesFragment, 1)
                description = "1.7.5"
            }
            .root
    }
}

/*
 * The retry action for the load-failure dialog, which starts the fragment's data load again.
 */
package de.talvovio.fraenk.features.contractdetails

import android.view.View

internal class ContractDetailsFragmentShowRetryMessageClosure(val fragment: ContractDetailsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.contractDetailsViewModel.loadData()
    }
}

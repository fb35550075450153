/*
 * The cancel action for the load-failure dialog, which leaves the contract details screen by
 * navigating up from the fragment.
 */
package de.talvovio.fraenk.features.contractdetails

import android.view.View
import androidx.navigation.fragment.findNavController

internal class ContractDetailsFragmentShowRetryMessageClosure2(val fragment: ContractDetailsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.findNavController().navigateUp()
    }
}

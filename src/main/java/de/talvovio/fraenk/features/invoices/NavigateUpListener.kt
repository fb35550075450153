package de.talvovio.fraenk.features.invoices

import android.view.View
import androidx.navigation.fragment.findNavController

// Cancel action of the retry message: leaves the screen.
internal class NavigateUpListener(private val fragment: InvoicesFragment) : (View) -> Unit {
    /**
     * Pops this screen off the back stack, back to the previous destination.
     */
    override fun invoke(view: View) {
        fragment.findNavController().navigateUp()
    }
}

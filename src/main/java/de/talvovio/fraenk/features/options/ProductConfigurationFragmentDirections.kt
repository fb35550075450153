/*
 * Three NavController extensions, each packing its argument into a Bundle and navigating to a
 * destination id. Because they are members of an object, callers need the object in scope to call
 * them.
 */
package de.talvovio.fraenk.features.options

import androidx.navigation.NavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.Footnote
import navargs.FootnoteArgs

/** The ways out of the product configuration, as NavController extensions. */
object ProductConfigurationFragmentDirections {

    fun NavController.showTerminateOptionConfirmationDialog(optionId: String) =
        navigate(R.id.terminateOptionConfirmationDialog, TerminateOptionConfirmationDialogArgs(optionId).toBundle())

    fun NavController.showFootnotes(title: String, footnotes: Array<Footnote>) =
        navigate(R.id.footnoteFragment, FootnoteArgs(footnotes, title).toBundle())

    /**
     * The option goes into the bundle as a Parcelable under the key "option".
     */
    fun NavController.showOptionCheckout(option: OptionData) =
        navigate(R.id.optionCheckoutFragment, android.os.Bundle().apply { putParcelable("option", option) })
}

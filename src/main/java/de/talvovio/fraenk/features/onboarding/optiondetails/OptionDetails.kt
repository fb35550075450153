/*
 * Holds an option's name with its usps and footnotes as text lists. It is parcelable so navigation
 * arguments can carry it.
 */
package de.talvovio.fraenk.features.onboarding.optiondetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionDetails(
    val name: String,
    val usps: List<String>,
    val footnotes: List<String>
) : Parcelable {
    companion object
}

/*
 * Parcelable onboarding selection item, shown as a regular radio entry with a title string and a
 * description string.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.RadioItemType
import kotlinx.parcelize.Parcelize

@Parcelize
object TripleSim : OnboardingSelectionItem(
    R.string.onboarding_esim_disable,
    R.string.onboarding_esim_disabled_description,
    RadioItemType.REGULAR
)

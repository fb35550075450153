/*
 * Parcelable singleton extended selection option with its own description resource.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.parcelize.Parcelize

@Parcelize
object Esim : ExtendedOnboardingSelectionItem(R.string.onboarding_esim_enabled_description)

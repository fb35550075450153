/*
 * Defines a single parcelable selection item whose label and description come from the
 * request-date ASAP string resources.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.parcelize.Parcelize

@Parcelize
object Asap : OnboardingSelectionItem(
    labelResId = R.string.onboarding_mnp_select_request_date_asap_label,
    descriptionResId = R.string.onboarding_mnp_select_request_date_asap_description
)

/*
 * Base for extended radio selection items; every subclass shares one title resource and always
 * offers a more-information resource.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.RadioItemType

abstract class ExtendedOnboardingSelectionItem(descriptionResId: Int?) :
    OnboardingSelectionItem(
        R.string.onboarding_esim_enable,
        descriptionResId,
        RadioItemType.EXTENDED
    ) {

    val moreInformationResId: Int = R.string.onboarding_esim_more_information
    val hasMoreInformation: Boolean = true
}

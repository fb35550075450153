/*
 * Contract-holder choice for someone else, offered as a parcelable onboarding selection item.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.parcelize.Parcelize

@Parcelize
object SomeoneElse : OnboardingSelectionItem(R.string.onboarding_mnp_input_contract_holder_someone_else)

package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.parcelize.Parcelize

/**
 * Selection option for getting a new phone number instead of porting an existing one.
 */
@Parcelize
object NewPhoneNumber : OnboardingSelectionItem(R.string.onboarding_mnp_disable)

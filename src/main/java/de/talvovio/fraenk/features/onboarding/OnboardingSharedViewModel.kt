package de.talvovio.fraenk.features.onboarding

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** State shared by the sign-up's screens beside [OnboardingViewModel]; the verification screen holds it for the graph. */
class OnboardingSharedViewModel @Inject constructor() : ViewModel()

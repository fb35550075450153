/*
 * Holds the onboarding step label as LiveData, formatted from one string resource with a current
 * step and a step total.
 */
package onboarding

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.OnboardingSelectionItem
import de.talvovio.fraenk.features.onboarding.Postpaid
import de.talvovio.fraenk.features.onboarding.Prepaid
import de.talvovio.injection.ViewModelInject

/**
 * Exposes the step label for onboarding.
 */
class StepLabelViewModel @ViewModelInject constructor(
    private val resources: Resources
) : ViewModel() {

    val stepLabel = MutableLiveData<String>()

    init {
        // start with the postpaid step count
        updateStepLabel(Postpaid)
    }

    fun updateStepLabel(onboardingSelectionItem: OnboardingSelectionItem) {
        // Prepaid formats step 2 of 2 and Postpaid step 2 of 3; any other OnboardingSelectionItem
        // throws IllegalStateException. Assigning value requires the main thread.
        stepLabel.value = when (onboardingSelectionItem) {
            is Prepaid -> resources.getString(R.string.onboarding_mnp_step_label, 2, 2)
            is Postpaid -> resources.getString(R.string.onboarding_mnp_step_label, 2, 3)
            else -> throw IllegalStateException("unknown OnboardingSelectionItem: $onboardingSelectionItem")
        }
    }
}

/*
 * Keeps the onboarding choice of whether an eSIM is selected in a SavedStateHandle, so
 * setESimSelected updates the LiveData that observers read and that the handle persists.
 */
package onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.features.onboarding.OnboardingTracking
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import navigation.EsimNavigator

class OnboardingSelectEsimViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    @SuppressWarnings("unused") val onboardingTracking: OnboardingTracking,
    @SuppressWarnings("unused") val externalUrls: EsimNavigator,
    @SuppressWarnings("unused") val adjustTracker: AdjustTracker
) : ViewModel() {

    /**
     * Defaults to true when the handle holds no value under ESIM_SELECTED, and the handle stores
     * later writes to this LiveData.
     */
    val eSimSelected: MutableLiveData<Boolean> = savedStateHandle.getLiveData(ESIM_SELECTED, true)
    fun setESimSelected(selected: Boolean) {
        // The value setter must run on the main thread.
        eSimSelected.value = selected
    }

    companion object {
        /**
         * Key for the selection in the SavedStateHandle.
         */
        const val ESIM_SELECTED = "eSimSelected"
    }

}

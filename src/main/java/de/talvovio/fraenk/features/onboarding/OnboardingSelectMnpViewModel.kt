/*
 * Holds the state behind the decision screen and the streams its fragment observes. When created,
 * it reads the first value from the eSIM model's legiRequiredFlow and stores it in mnpSelected,
 * with null treated as false. alternativeFlow is simply the negation of that flag. The fragment
 * must assign parentViewModel before using it.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import observable.CouponCodeObservable

class OnboardingSelectMnpViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    val adjustTracker: AdjustTracker,
    val onboardingTracking: OnboardingTracking,
    eSimModel: EsimModel,
) : ViewModel() {

    companion object

    sealed interface Event {
        object Confirm : Event

        object Cancel : Event

        object Retry : Event
    }

    /** Where the decision leads: the number input, the SIM choice, or (no eSIM possible) the payment choice. */
    sealed interface NavigationEvent
    object NavigateToMnpIn : NavigationEvent
    object NavigateToNextStep : NavigationEvent
    object NavigateToAlternative : NavigationEvent

    val navigationEvent = CouponCodeObservable<NavigationEvent>()

    /**
     * This is true while mnpSelected is false, including before the init coroutine has received
     * its first value.
     */
    val alternativeFlow get() = !mnpSelected

    /**
     * This is assigned by the fragment in onViewCreated.
     */
    lateinit var parentViewModel: OnboardingViewModel

    var mnpSelected = false

    val eventLiveData: CouponCodeObservable<Event> = CouponCodeObservable()

    /**
     * This is restored from the SavedStateHandle under the key "mnpSelected", starting at false,
     * so it survives process recreation.
     */
    val mnpSelectedLiveData: MutableLiveData<Boolean> = savedStateHandle.getLiveData("mnpSelected", false)

    init {
        viewModelScope.launch {

            // Initial selection comes from the first value of the eSim model's flow
            val isMnpRequired = eSimModel.legiRequiredFlow.first()
            // first() suspends until the flow emits and is cancelled with viewModelScope. Until
            // then mnpSelected keeps its default false.
            mnpSelected = isMnpRequired ?: false
        }
    }

}

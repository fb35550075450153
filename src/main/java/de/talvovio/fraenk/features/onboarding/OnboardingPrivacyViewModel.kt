package de.talvovio.fraenk.features.onboarding

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import connectivity.MobileConnection

import datastore.SystemDataStore

import de.talvovio.fraenk.shared.models.PrivacyPolicyModel
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLiveData

import java.time.Clock

import livedata.EventLiveData
import livedata.StateLiveData

import observers.TrackingAllowedObserver

class OnboardingPrivacyViewModel @ViewModelInject constructor(
    val privacyPolicyModel: PrivacyPolicyModel,
    val systemDataStore: SystemDataStore,
    val clock: Clock,
    val mobileConnection: MobileConnection
) : ViewModel() {

    val pushPref = systemDataStore.pushConsent
    val analyticsPref = systemDataStore.analyticsConsent
    val marketingPref = systemDataStore.marketingConsent

    val policyText = StateLiveData<Spanned>(SpannedString(SpannableStringBuilder()))

    val isLoading = StateLiveData(false)
    val events = EventLiveData<ViewEvent>()

    // Compose states start from the stored preferences and are written back on acceptance
    val analyticsState = mutableStateOf(analyticsPref.value ?: false)
    val marketingState = mutableStateOf(marketingPref.value ?: false)
    val pushState = mutableStateOf(pushPref.value ?: false)

    val trackingAllowed = combineLiveData(
        analyticsPref,
        marketingPref,
        pushPref
    ) { analytics, marketing, push ->
        analytics && marketing && push
    }

    val observer = TrackingAllowedObserver(1, this)

    init {
        trackingAllowed.f(observer)
    }

    override fun onCleared() =
        trackingAllowed.i(observer)

    fun acceptPrivacy() {
        analyticsPref.j(analyticsState.value)
        marketingPref.j(marketingState.value)
        pushPref.j(pushState.value)

        with(systemDataStore) {
            policyVersion.j("1")
            privacyPolicyUnread.update(true)
        }
    }

    sealed class ViewEvent {
        data class LaunchIntent(val intent: Intent) : ViewEvent()
        data class ShowError(val message: Int) : ViewEvent()
        object Close : ViewEvent()
    }
}

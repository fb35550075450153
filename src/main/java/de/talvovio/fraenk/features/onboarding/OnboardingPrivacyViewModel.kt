/*
 * Holds the state of the onboarding privacy screen: three consent toggles seeded from stored
 * preferences, the fetched policy text, a loading flag and one-shot view events. acceptPrivacy
 * copies the toggles back into the stored preferences and marks the policy as read; saveAndClose
 * and rejectAll build on it and then emit Close. updatePrivacyPolicy launches the fetch in
 * viewModelScope through a separate closure class, which writes policyText, isLoading and events.
 * An observer of the combined consent flag is attached in init and detached in onCleared.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Intent
import android.net.Uri
import android.view.View
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.network.NetworkChecker as MobileConnection

import datastore.SystemDataStore

import de.talvovio.fraenk.shared.models.PrivacyPolicyModel
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLiveData

import java.time.Clock
import kotlinx.coroutines.launch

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

    /**
     * Starts as an empty Spanned, so observers have a non-null value before any policy has been
     * fetched.
     */
    val policyText = StateLiveData<Spanned>(SpannedString(SpannableStringBuilder()))

    val isLoading = StateLiveData(false)
    val events = EventLiveData<ViewEvent>()

    // Compose states start from the stored preferences and are written back on acceptance
    val analyticTrackingChecked = mutableStateOf(analyticsPref.value ?: false)
    val marketingTrackingChecked = mutableStateOf(marketingPref.value ?: false)
    val pushNotificationsChecked = mutableStateOf(pushPref.value ?: false)

    /**
     * True only when all three stored consents are true, so withdrawing any one of them makes it
     * false.
     */
    val trackingAllowed = combineLiveData(
        analyticsPref,
        marketingPref,
        pushPref
    ) { analytics, marketing, push ->
        analytics && marketing && push
    }

    val observer = TrackingAllowedObserver(1, this)

    /**
     * observeForever has no lifecycle owner, so the removeObserver call in onCleared is the only
     * thing that detaches it.
     */
    init {
        trackingAllowed.observeForever(observer)
    }

    override fun onCleared() =
        trackingAllowed.removeObserver(observer)

    /**
     * Overwrites all three stored consents with the current toggle values, then records the policy
     * version and clears the unread flag.
     */
    fun acceptPrivacy() {
        analyticsPref.value = analyticTrackingChecked.value
        marketingPref.value = marketingTrackingChecked.value
        pushPref.value = pushNotificationsChecked.value

        with(systemDataStore) {
            policyVersion.value = "1"
            privacyPolicyUnread.value = false
        }
    }

    fun updatePrivacyPolicy(view: View) {
        viewModelScope.launch(block = OnboardingPrivacyViewModelUpdatePrivacyPolicyClosure(this, view))
    }

    fun saveAndClose() {
        acceptPrivacy()
        events.value = ViewEvent.Close
    }

    /**
     * Clears the toggles before saveAndClose, so acceptPrivacy stores false for every consent.
     */
    fun rejectAll() {
        analyticTrackingChecked.value = false
        marketingTrackingChecked.value = false
        pushNotificationsChecked.value = false
        saveAndClose()
    }

    /**
     * Only wraps the URL in an ACTION_VIEW intent; starting it is left to whoever observes events.
     */
    fun launchLink(url: String) {
        events.value = ViewEvent.LaunchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    sealed class ViewEvent {
        data class LaunchIntent(val intent: Intent) : ViewEvent()
        /**
         * Carries a string resource id, not display text.
         */
        data class ShowError(val message: Int) : ViewEvent()
        object Close : ViewEvent()
    }
}

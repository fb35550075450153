/*
 * Holds the privacy screen's state. It loads the policy text, removes tabs and newlines, turns the
 * result into a spannable, and sets policyUpdated when loading fails. The finish flag follows the
 * analytics and marketing consents from the system data store. isLoading is raised while a request
 * runs.
 */
package de.talvovio.fraenk.features.privacy

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.shared.models.PrivacyPolicyModel
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest
import datastore.SystemDataStore
import java.time.Clock
import kotlinx.coroutines.launch
import spannable.SpannableFactory.parse as toSpannable
import observable.CouponCodeObservable
import observable.ObservableValue

class PrivacyViewModel
@ViewModelInject
constructor(
    val privacyPolicyModel: PrivacyPolicyModel,
    val systemDataStore: SystemDataStore,
    val clock: Clock
    ) : ViewModel() {

    val fullyCheckedText = ObservableValue<CharSequence?>(null)
    val isLoading = ObservableValue(false)
    val policyUpdated = CouponCodeObservable<Boolean>()
    val checkedText = systemDataStore.analyticsConsent
    val checked = systemDataStore.marketingConsent
    val finish = ObservableValue(false)

    init {
        // finish is true only when both consents are true; for example, analytics true and
        // marketing false gives false.
        combineLatest(checkedText, checked, { analytics: Boolean, marketing: Boolean -> analytics && marketing }).observeForever { state ->
            finish.value = state
        }
    }

    fun updatePrivacyPolicy(v: View) {
        viewModelScope.launch {
            // The previous loading state is restored once the request is done
            val previousLoading = checkNotNull(isLoading.value)
            isLoading.value = true
            try {
                val text: CharSequence = privacyPolicyModel.getPrivacyPolicy()
                // Tabs and newlines are removed before parsing, so "a\n\tb" becomes "ab".
                fullyCheckedText.value = toSpannable(v.context, text.replace("[\t\n]".toRegex(), ""))
            } catch (e: Exception) {
                // Any exception, including one from parsing, sets true, which makes the fragment
                // show its retry dialog.
                policyUpdated.value = true
            } finally {
                isLoading.value = previousLoading
            }
        }
    }
}

/*
 * Backs the tracking consent prompt. Its description text contains links whose URLs encode an
 * action, and these are turned into in-app click handlers. Accept and decline both mark consent
 * answered, set both consent flags, store a decline timestamp and navigate up. Configure instead
 * opens the privacy screen with a continue button.
 */
package app.evrilio

import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.navigateUp
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import logging.Logger
import datastore.SystemDataStore
import java.time.Clock
import observable.ObservableValue

class TrackingOptInViewModel @ViewModelInject constructor(
    resources: Resources,
    val systemDataStore: SystemDataStore,
    val clock: Clock
) : ViewModel() {

    /**
     * Starts null and is set once in init to the processed description.
     */
    val description = ObservableValue<Spanned?>(null)

    init {
        // Replace the URL spans of the description with clickable spans that trigger the consent actions
        val text = resources.getText(R.string.tracking_opt_in_description)
        val spannable = SpannableStringBuilder(text)
        // The spans are collected into an array before the loop, so removing and adding spans
        // while iterating does not change which links are visited.
        spannable.getSpans(0, text.count(), URLSpan::class.java).forEach { url ->
            val start = spannable.getSpanStart(url)
            val end = spannable.getSpanEnd(url)
            spannable.removeSpan(url)
            // The clickable span covers exactly the removed link's range and hands that link's URL
            // to handleAction.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(tv: View) {
                    handleAction(tv, url.url)
                }
            }, start, end, 0)
        }
        // An immutable copy is published, so the builder is not exposed.
        description.value = SpannedString.valueOf(spannable)
    }

    fun handleAction(v: View, url: String?) {
        // Matching uses contains and the first branch wins. For example, a URL holding both
        // action=acceptAll and action=declineAll is treated as accept.
        when {
            url?.contains("action=acceptAll") == true -> {
                systemDataStore.setConsentAnswered()
                systemDataStore.marketingConsent.value = true
                systemDataStore.analyticsConsent.value = true
                systemDataStore.setDeclinedTimestamp(0)
                v.navigateUp()
            }
            // Configure leaves the consent flags and answered state untouched.
            url?.contains("action=configure") == true -> v.navigateWithOptions(
                R.id.privacyFragment,
                Bundle().apply { putBoolean("showContinueButton", true) }
            )
            url?.contains("action=declineAll") == true -> {
                systemDataStore.setConsentAnswered()
                systemDataStore.marketingConsent.value = false
                systemDataStore.analyticsConsent.value = false
                // Decline stores the current time from the injected Clock, while accept resets the
                // timestamp to 0.
                systemDataStore.setDeclinedTimestamp(clock.millis())
                v.navigateUp()
            }
            else -> Logger.AppLog.log(
                "Unknown or no action received: %s",
                url
            )
        }

    }
}

/*
 * Turns an incoming intent's deep link into a navigation step that the caller runs later with a
 * NavController. The link comes from the intent data or a "deeplink" extra, is rewritten from the
 * web form to the app's custom scheme, written back into the intent, and matched by prefix to pick
 * that step.
 */
package de.talvovio.fraenk.shared.deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import navigation.clearBackStack
import navigation.navigateTo
import javax.inject.Inject
import navigation.EsimNavigator

class DeepLinkHandler @Inject constructor(
    private val externalUrls: EsimNavigator,
    private val adjustTracker: AdjustTracker
) {
    fun handleResolvedDeepLink(intent: Intent?, activity: Activity): ((NavController) -> Unit)? =
        intent?.let {
            // A relaunch from recents would replay the old link, so its data is dropped and
            // nothing is returned.
            if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
                intent.data = null
                null
            } else {
                intent.data
                    ?: intent.extras?.getString("deeplink")?.let { uriString -> Uri.parse(uriString) }
            }
        }?.let { deepLinkUri ->
            val uri = Uri.parse(
                deepLinkUri.toString().let { uri ->
                    uri
                        .replace("https://mobileapp.example/deeplink/", "mobileapp://")
                }
            )

            intent.data = uri

            // The rewritten link starts a new task and clears the old one.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK

            var doLaunch: ((NavController) -> Unit)? = null

            // Passes the link to Adjust only when allowReattribution=true is in the query.
            if (uri.getBooleanQueryParameter("allowReattribution", false)) {
                adjustTracker.adjust.appWillOpenUrl(uri, activity.application)
            }

            uri.toString().let {

                // Matching is by prefix in this order; an unmatched link leaves doLaunch null.
                when {
                    it.startsWith("mobileapp://faq") -> {
                        doLaunch = {
                            externalUrls.openFaq(activity, null, null)
                        }
                    }
                    it.startsWith("mobileapp://chat") -> {
                        doLaunch = {
                            externalUrls.openChat(activity)
                        }
                    }
                    it.startsWith("mobileapp://privacy") -> {
                        // Privacy navigation happens only with pushToStack=true; the intent data
                        // is then cleared as well, and without the flag the result is null.
                        uri.getBooleanQueryParameter("pushToStack", false).let {
                            if (it) {
                                intent.data = null
                                doLaunch = { it.navigateTo(R.id.privacyFragment) }
                            }
                        }
                    }
                    it.startsWith("mobileapp://onboarding/address") -> {
                        doLaunch = { it.navigateTo(R.id.onboardingAddressFragment) }
                    }
                    it.startsWith("mobileapp://esim-activation") -> {
                        doLaunch = {
                            it.clearBackStack()
                            it.navigateTo(R.id.esimActivationFragment)
                        }
                    }
                }
            }

            // The caller runs this later with its NavController, or skips it when it is null.
            doLaunch
        }

    companion object
}

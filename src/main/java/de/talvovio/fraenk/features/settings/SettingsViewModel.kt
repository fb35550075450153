/*
 * Supplies the settings screen with its stored preferences, the biometrics state, a fixed list of
 * four links, logout, and a dialog signal. Two links navigate inside the app. The other two open
 * web pages through openExternalLink, which reads a path string, extends it with buildUrl and
 * passes the result to EsimNavigator. showDialog is exposed for the fragment to observe, and
 * nothing in this class emits on it.
 */
package de.talvovio.fraenk.features.settings

import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import biometricsstate.BiometricsStateMapper
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.biometrics.BiometricsHelper
import de.talvovio.fraenk.shared.utils.navigateToId
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import navigation.EsimNavigator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import settingsdata.SettingsLink
import datastore.SystemDataStore
import settingstracking.SettingsTracking
import tracking.GlobalTracking
import weburls.buildUrl

class SettingsViewModel @ViewModelInject constructor(
    val authModel: AuthModel,
    val externalUrls: EsimNavigator,
    val biometricsHelper: BiometricsHelper,
    systemDataStore: SystemDataStore,
    private val settingsTracking: SettingsTracking,
    private val globalTracking: GlobalTracking
) : ViewModel() {

    /**
     * Exposed unchanged from the data store so the layout can bind to it.
     */
    val prefLiveData = systemDataStore.prefLiveData

    /**
     * Each entry pairs a text resource with a click handler that receives the clicked view. The
     * last two also carry an external-link icon tinted with the primary color.
     */
    val links = listOf(
        SettingsLink(
            R.string.settings_link_licenses,
            onClick = { view ->
                view.navigateWithOptions(
                    R.id.action_settingsFragment_to_licensesFragment
                )
            }
        ),
        SettingsLink(
            R.string.settings_link_privacy,
            onClick = { view ->
                view.navigateWithOptions(
                    R.id.action_settingsFragment_to_privacyFragment

                )
            }
        ),
        SettingsLink(
            icon = R.drawable.ic_external_link,
            iconTint = R.color.primary,
            text = R.string.settings_link_legal_agb,
            onClick = { view ->
                openExternalLink(view, R.string.legal_agb, "AGB")
            }
        ),
        SettingsLink(
            icon = R.drawable.ic_external_link,
            iconTint = R.color.primary,
            text = R.string.settings_link_imprint,
            onClick = { view ->
                openExternalLink(view, R.string.imprint, "Impressum")
            }
        )
    )

    /**
     * The fragment subscribes to the instance held when its view is created. Because this is a
     * var, assigning a new instance later would leave the fragment watching the old one.
     */
    var showDialog = CouponCodeObservable<Boolean>()

    private fun openExternalLink(view: View, pathResource: Int, pageName: String) {
        val path = view.context.getString(pathResource)
        // The path is extended with the screen name and a page label. For the terms link that is
        // "settings" and "AGB".
        val url = path.buildUrl("settings", pageName)
        externalUrls.openUrl(view.context, Uri.parse(url), true)
    }

    fun performLogout(view: View) {
        globalTracking.tracker.trackEvent("tap_logout")
        // Navigation happens before logout starts, so the screen changes without waiting.
        // GlobalScope is not tied to this view model, so logout keeps running after it is cleared.
        view.navigateToId(R.id.loginFragment)
        GlobalScope.launch {
            authModel.logout()
        }
    }

    /**
     * Each biometricsEnabled value is passed through BiometricsStateMapper. It is read from the
     * helper's data store, not from the systemDataStore constructor parameter.
     */
    val biometricsState = biometricsHelper.systemDataStore.biometricsEnabled.map(
        BiometricsStateMapper()
    )
}

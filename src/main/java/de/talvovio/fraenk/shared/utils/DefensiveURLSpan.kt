/*
 * Handles taps on a link span. A set clickListener takes over completely. Otherwise the URL's host
 * and the active network's transport decide between a Wi-Fi warning dialog and
 * EsimNavigator.openUri.
 */
package de.talvovio.fraenk.shared.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.text.style.URLSpan
import android.view.View

import common.DialogButtonStyler
import navigation.EsimNavigator

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.dialogs.DialogBuilder
import de.talvovio.injection.Injector

import javax.inject.Inject

import app.network.NetworkChecker

/**
 * URLSpan with an optional click listener. Links to datapass.de opened while
 * on WiFi show a hint with a shortcut to the WiFi settings instead.
 */
class DefensiveURLSpan(
    private val url: String,
) : URLSpan(url) {

    @Inject private lateinit var mobileConnection: NetworkChecker

    @Inject private lateinit var externalUrls: EsimNavigator

    var clickListener: ((View) -> Unit)? = null

    /**
     * Injection runs on every construction, so the Injector graph must exist before any span is
     * created; otherwise the lateinit fields throw on the first click.
     */
    init {
        Injector.get().inject(this)
    }

    override fun onClick(widget: View) {
        // A non-null listener replaces the default handling entirely, and the return skips all URL
        // logic.
        clickListener?.let {
            it.invoke(widget)
            return
        }

        // link opener which will take care of WIFI connection for external href links
        val context = widget.context
        val linkUri = Uri.parse(url)
        val host = linkUri.host
        if (host == "datapass.de") {
            val connectivityManager = mobileConnection.connectivityManager
            // A null connectivity manager or no active network gives null capabilities, so the
            // check fails and the link opens normally.
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                // show error info
                val builder = DialogBuilder(context)
                builder.setMessage(R.string.datapass_no_mobile_connection)
                builder.asError()
                builder.addCancelButton()
                builder.setPositiveButton(R.string.datapass_no_mobile_connection_continue) {
                    // open wifi settings
                    val myIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        context.startActivity(myIntent)
                    } catch (e: ActivityNotFoundException) {
                        // no native settings app available
                        myIntent.action = Settings.ACTION_SETTINGS
                        context.startActivity(myIntent)
                    }
                }
                val alertDialog = builder.create() as DialogBuilder.DialogHandle
                alertDialog.show()
                // positiveButton() may return null, in which case styling is skipped.
                alertDialog.views().positiveButton()?.let{
                    button -> DialogButtonStyler.style(button)
                }
                // On Wi-Fi the link itself is never opened; the positive button only leads to the
                // Wi-Fi settings, with the general settings screen as the fallback.
                return
            }
        }
        externalUrls.openUri(widget.context, Uri.parse(url), true)
    }

}

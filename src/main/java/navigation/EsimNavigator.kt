package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics.AnalyticsParameter
import javax.inject.Inject

/**
 * Opens the provider's pages outside the app: FAQ, chat and other links.
 */
class EsimNavigator @Inject constructor() {

    fun openFaq(context: Context, screen: String? = null, label: String? = null) = openUri(context, Uri.parse(FAQ_URL))

    fun openChat(context: Context, screen: String? = null, label: String? = null) = openUri(context, Uri.parse(CHAT_URL))

    fun openUri(context: Context, uri: Uri, newTask: Boolean = false) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
            if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /** Opens the FAQ's page on [topic]. */
    fun openHelpTopic(context: Context, screen: String? = null, topic: String) =
        openUri(context, Uri.parse(FAQ_URL).buildUpon().appendPath(topic).build())

    /** Opens the support chat. */
    fun openSupport(context: Context, screen: String? = null, label: String? = null, newTask: Boolean = false) =
        openUri(context, Uri.parse(CHAT_URL), newTask)

    /** Opens the provider's page [link] (e.g. "KuendigungZuruecknehmen"), tapped on [screen]. */
    fun openLink(context: Context, screen: String?, link: String, newTask: Boolean = false) =
        openUri(context, Uri.parse("https://www.provider.example/$link"), newTask)

    fun openHelp(context: Context, screen: String? = null, label: String? = null) = openFaq(context, screen, label)

    fun openUrl(context: Context, uri: Uri, reuseTabs: Boolean = false) = openUri(context, uri)

    companion object {
        const val FAQ_URL = "https://www.provider.example/faq"
        const val CHAT_URL = "https://www.provider.example/chat"

        /** The tracking parameter for the reason of a failure. */
        val REASON = AnalyticsParameter("reason")
    }
}

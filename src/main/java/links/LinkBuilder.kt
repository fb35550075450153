package links

import android.net.Uri

/** Links to the provider's pages that say where in the app they were opened. */
object LinkBuilder {
    @JvmStatic
    fun withTracking(url: String, screen: String?, label: String?): String {
        val builder = Uri.parse(url).buildUpon()
        screen?.let { builder.appendQueryParameter("utm_medium", it) }
        label?.let { builder.appendQueryParameter("utm_content", it) }
        return builder.appendQueryParameter("utm_source", "app").build().toString()
    }
}

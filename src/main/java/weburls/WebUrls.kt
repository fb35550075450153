package weburls

import android.net.Uri

private const val WEB_BASE_URL = "https://www.provider.example/"

/** The provider's web page at this path, tagged with the app screen and the page opened from it. */
fun String.buildUrl(screen: String, page: String): String =
    Uri.parse(WEB_BASE_URL + trimStart('/')).buildUpon()
        .appendQueryParameter("utm_source", "app")
        .appendQueryParameter("utm_medium", screen)
        .appendQueryParameter("utm_content", page)
        .build().toString()

package http

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl

/** A Cache-Control request header value that accepts cached answers up to [seconds] old. */
fun maxAgeHeader(seconds: Int): String = CacheControl.Builder().maxAge(seconds, TimeUnit.SECONDS).build().toString()

/** A Cache-Control request header value; [onlyIfCached] asks for the cached answer only. */
fun buildCacheControl(maxStale: Int? = null, onlyIfCached: Boolean = false): String =
    CacheControl.Builder().apply {
        maxStale?.let { maxStale(it, TimeUnit.SECONDS) }
        if (onlyIfCached) onlyIfCached()
    }.build().toString()

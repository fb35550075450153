/*
 * Evicts a cached HTTP response whose request URL matches a pattern, stopping at the first hit. IO
 * failures during iteration are only logged.
 */
package app.cache

import logging.Logger
import app.util.matchesPattern
import de.talvovio.injection.ApplicationScope
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Cache

@ApplicationScope
@Singleton
class CacheEvictor @Inject constructor(
    val cache: Cache,
    val timestampedModelObjectCache: TimestampedModelObjectCache
) {

    // Only the first matching key is removed.
    fun removeMatchingKeys(pattern: String?) {
        try {
            val iterator = cache.urls()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // The pattern must be non-null whenever the cache holds any URL, or this throws.
                if (key.matchesPattern(pattern!!)) {
                    iterator.remove()
                    return
                }
            }
        } catch (e: IOException) {
            Logger.AppLog.d(e)
        }
    }
}

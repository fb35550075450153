package app.cache

import app.logging.Logger
import app.util.matchesPattern
import de.talvovio.injection.ApplicationScope
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import nk.c_2
import nk.d_2

@ApplicationScope
@Singleton
class CacheEvictor @Inject constructor(
    private val cache: c_2,
    private val timestampedModelObjectCache: TimestampedModelObjectCache
) {

    // Only the first matching key is removed.
    fun removeMatchingKeys(pattern: String?) {
        try {
            val iterator = d_2(cache)
            while (iterator.hasNext()) {
                val key = iterator.next()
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

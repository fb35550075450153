/*
 * Concurrent in-memory store of model objects and Retrofit responses keyed by string, each stamped
 * with the clock time at insertion. Responses keep their Cache-Control max-age, so get and
 * getIfFresh drop them once stale.
 */
package app.cache

import de.talvovio.injection.ApplicationScope
import retrofit2.Response
import java.time.Clock
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class TimestampedModelObjectCache @Inject constructor(
    private val clock: Clock
) {
    private val entries = ConcurrentHashMap<String, TimestampedModelObject>()

    fun remove(key: String) {
        entries.remove(key)
    }

    fun <T : Any> put(key: String, modelObject: T) {
        entries[key] = TimestampedModelObject(modelObject, clock.millis())
    }

    fun <T> putResponse(key: String, response: Response<T>) {
        // For example, "no-cache, max-age=60" gives 60; without a max-age directive it is -1.
        val maxAge = response.headers()["Cache-Control"]
            ?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull {
                it.startsWith("max-age")
            }
            ?.split("=")?.get(1)
            ?.toInt() ?: -1

        entries[key] = TimestampedModelObject(response, clock.millis(), maxAge)
    }

    fun clear() {
        entries.clear()
    }

    fun <T> get(key: String): T? {
        val modelObject = entries[key]?.modelObject
        // Responses are served only while fresh; other objects are returned regardless of age.
        return if (modelObject is Response<*>) getIfFresh(key) else modelObject as T?
    }

    fun <T> getIfFresh(key: String, ttlSeconds: Int = -1): T? {
        val timestampedEntry = entries[key]
        return timestampedEntry?.let {
            val coercedMaxAge = if (ttlSeconds == -1) it.maxAge else ttlSeconds
            val age = clock.millis() - it.timestamp
            // With ttl -1 and maxAge -1 the limit is -1000 ms, so the entry is never returned;
            // maxAge 60 keeps it for 60000 ms.
            if (age <= coercedMaxAge * 1000) {
                timestampedEntry.modelObject
            } else {
                null
            }
        } as T?
    }
}

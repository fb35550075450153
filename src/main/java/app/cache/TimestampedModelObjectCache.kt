package app.cache

import de.talvovio.injection.ApplicationScope
import dl.u_2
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

    fun <T> putResponse(key: String, response: u_2<T>) {
        val maxAge = response.a
            .C
            .d("Cache-Control")
            ?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull {
                it.startsWith("max-age")
            }
            ?.split("=")?.get(1)
            ?.toInt() ?: -1

        entries[key] = TimestampedModelObject(response, clock.millis(), maxAge)
    }

    fun <T> get(key: String): T? {
        return getIfFresh(key)
    }

    fun <T> getIfFresh(key: String, maxAge: Int = -1): T? {
        val timestampedEntry = entries[key]
        return timestampedEntry?.let {
            val coercedMaxAge = if (maxAge == -1) it.maxAge else maxAge
            val age = clock.millis() - it.timestamp
            if (age <= coercedMaxAge * 1000) {
                timestampedEntry.modelObject
            } else {
                null
            }
        } as T?
    }
}

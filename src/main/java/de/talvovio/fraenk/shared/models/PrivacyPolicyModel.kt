/*
 * Serves the privacy policy text, returning the cached copy when present and otherwise downloading
 * it through the auth service, decoding it as UTF-8 and caching it under one fixed key.
 */
package de.talvovio.fraenk.shared.models

import app.cache.TimestampedModelObjectCache
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.injection.ApplicationScope
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.AuthService

@ApplicationScope
@Singleton
class PrivacyPolicyModel @Inject constructor(
    private val authService: AuthService,
    private val cache: TimestampedModelObjectCache
) : BaseModel() {

    private val cacheKey = "privacy-policy"

    suspend fun getPrivacyPolicy(): String {
        // Runs on the IO dispatcher because the cache lookup and the network read may block.
        return withContext(Dispatchers.IO) {
            //load cache
            val cachedPrivacyText = cache.get<String>(cacheKey)
            if (cachedPrivacyText != null) {
                return@withContext cachedPrivacyText
            }

            val privacyResponse = authService.getPrivacyPolicy()
            val privacy =  privacyResponse.byteStream().use {
                // available() may report 0, so capacity starts at no less than DEFAULT_BUFFER_SIZE
                // (8192); the buffer still grows as needed.
                val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, it.available()))
                it.copyTo(buffer)
                val text = String(buffer.toByteArray(), charset = Charsets.UTF_8)
                // Stored only after the whole body is read and decoded, so a failed read caches
                // nothing.
                cache.put(cacheKey, text)
                text
            }
            return@withContext privacy
        }
    }
}

package forcedupdate

import androidx.lifecycle.MutableLiveData
import de.talvovio.fraenk.features.update.ForcedUpdateInfo
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reads the backend's "update required" answer (HTTP 426 with a title and a message) and hands it
 * to the main activity, which then shows the forced-update dialog.
 */
@ApplicationScope
@Singleton
class ForcedUpdateInterceptor @Inject constructor() : Interceptor {

    val forcedUpdate = MutableLiveData<ForcedUpdateInfo?>()

    @Serializable
    private class UpdateRequired(val title: String? = null, val message: String? = null)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == UPGRADE_REQUIRED) {
            val body = runCatching {
                json.decodeFromString(UpdateRequired.serializer(), response.peekBody(Long.MAX_VALUE).string())
            }.getOrNull()
            forcedUpdate.postValue(ForcedUpdateInfo(body?.title, body?.message))
        }
        return response
    }

    companion object {
        const val UPGRADE_REQUIRED = 426
        private val json = Json { ignoreUnknownKeys = true }
    }
}

package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred

/**
 * Values the app reads from Firebase Remote Config, with in-app defaults.
 */
@ApplicationScope
@Singleton
class RemoteConfig @Inject constructor() {

    @PublishedApi
    internal val remote = FirebaseRemoteConfig.getInstance()

    @PublishedApi
    internal val activated = CompletableDeferred<Unit>()

    /** Sets the defaults and fetches the remote values; the getters wait until that is done. */
    fun initialize() {
        remote.setDefaultsAsync(DEFAULTS)
        remote.fetchAndActivate().addOnCompleteListener { activated.complete(Unit) }
    }

    suspend inline fun <reified T> get(key: String): T {
        activated.await()
        return (if (T::class == Boolean::class) remote.getBoolean(key) else remote.getString(key)) as T
    }

    /** The value of [key], or [default] where neither the remote config nor the defaults have one. */
    suspend fun getBoolean(key: String, default: Boolean = false): Boolean {
        activated.await()
        return if (key in remote.getKeysByPrefix(key)) remote.getBoolean(key) else default
    }

    private companion object {
        val DEFAULTS = mapOf<String, Any>(
            "contract_termination_survey_url" to "https://www.provider.example/feedback-kuendigung",
            "show_vvi_hint" to false,
        )
    }
}

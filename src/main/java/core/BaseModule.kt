package core

import de.talvovio.injection.Provides
import java.time.Clock
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Provides the clock and the JSON configuration.
 */
object BaseModule {

    @Provides
    fun clock(): Clock = Clock.systemDefaultZone()

    @Provides
    @Singleton
    fun json(): Json = Json { ignoreUnknownKeys = true }
}

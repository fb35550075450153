package analytics

import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import javax.inject.Inject

/** How Adjust runs: the production environment, logging warnings only. */
class AdjustSettings @Inject constructor() {
    val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
    val logLevel = LogLevel.WARN
}

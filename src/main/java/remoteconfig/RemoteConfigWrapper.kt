package remoteconfig

import config.RemoteConfig
import javax.inject.Inject

/** Hands the application the remote config to initialize. */
class RemoteConfigWrapper @Inject constructor(val config: RemoteConfig)

package security

import de.talvovio.fraenk.features.biometrics.BiometricsHelper
import java.util.concurrent.Executor

/** Runs the biometric prompt's callbacks on the main looper's handler of [helper]. */
class HandlerExecutor(private val helper: BiometricsHelper) : Executor {
    override fun execute(command: Runnable) {
        helper.handler.post(command)
    }
}

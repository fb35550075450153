/*
 * A suspend function object that polls a shared converged flag. It returns at once if the flag
 * already reports convergence; otherwise it waits 2.5 s and then repeatedly passes the flag to the
 * action's invokeOnce on the main dispatcher. It re-checks the flag after each run, so the action
 * can run several times before it stops.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class WrappingTextWrappingTextClosure4x1x1(
    private val converged: MutableState<Boolean>,
    private val action: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isConverged(converged)) return
        delay(2500L)
        // Repeats the action on the main dispatcher every 2.5 s until the state reports convergence
        while (true) {
            withContext(Dispatchers.Main) {
                action.invokeOnce(converged)
            }
            if (isConverged(converged)) return
            delay(2500L)
        }
    }
}

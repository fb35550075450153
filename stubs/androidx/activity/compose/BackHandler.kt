// Stands in for androidx.activity.compose.BackHandler (activity-compose): an OnBackPressedCallback on the
// dispatcher of the activity behind LocalContext, enabled while [enabled], removed when it leaves the composition.
package androidx.activity.compose

import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack by rememberUpdatedState(onBack)
    val callback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() = currentOnBack()
        }
    }
    SideEffect { callback.isEnabled = enabled }
    val context = LocalContext.current
    val owner = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .firstNotNullOfOrNull { it as? OnBackPressedDispatcherOwner }
    DisposableEffect(owner) {
        // The callback is added without a LifecycleOwner, unlike activity-compose's BackHandler,
        // which passes one so the callback works only while started.
        owner?.onBackPressedDispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }
}

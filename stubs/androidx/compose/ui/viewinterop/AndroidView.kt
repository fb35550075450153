// Stands in for androidx.compose.ui.viewinterop.AndroidView (Android Compose ui): the view made by [factory] joins
// the hosting ComposeView (LocalView) while it is in the composition; [update] runs on each recomposition.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val context = LocalContext.current
    val host = LocalView.current as? ViewGroup
    val view = remember { factory(context) }
    DisposableEffect(view, host) {
        (view.parent as? ViewGroup)?.removeView(view)
        host?.addView(view)
        onDispose { host?.removeView(view) }
    }
    SideEffect { update(view) }
    Box(modifier)
}

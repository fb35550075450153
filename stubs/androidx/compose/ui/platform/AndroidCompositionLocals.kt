// Stands in for the Android-only composition locals of androidx.compose.ui.platform (Android Compose ui):
// ComposeView provides them with its Context, itself, the resources' Configuration and its view tree's LifecycleOwner.
package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }

val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }

// As in Android Compose, the lifecycle artifact's local under its old name
val LocalLifecycleOwner get() = androidx.lifecycle.compose.LocalLifecycleOwner

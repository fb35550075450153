/*
 * Shows a full-screen back-camera preview under a dimmed overlay that leaves a rounded horizontal
 * window clear. The screen composable gets the camera provider once and binds a preview and the
 * view model's image analysis to the current lifecycle. It then routes frames into a remembered
 * PreviewView that AndroidView embeds. The overlay composable is stacked on top in the same Box
 * and places its window using the screen size in dp, converted to pixels.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun OnboardingScanIbanScreen(viewModel: OnboardingScanIbanViewModel) {

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val preview = Preview.Builder().build()

    // remember keeps one PreviewView across recompositions, so the surface provider attached after
    // binding stays on the view that AndroidView shows.
    val previewView = remember { PreviewView(context) }
    // The analysis use case lives in the view model, so the analyzer configured there is the one
    // bound to the camera.
    val imageAnalysis = remember { viewModel.imageAnalysis }

    val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
        .build()

    // A constant key runs this block once when the screen enters composition; recomposition does
    // not restart it, and leaving composition cancels it.
    LaunchedEffect(true) {
        // suspendCoroutine turns the provider future into a suspend call; the listener only fires
        // once the future is done, so get() does not block the main thread.
        val cameraProvider = suspendCoroutine<ProcessCameraProvider> { continuation ->
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener({ continuation.resume(future.get()) }, ContextCompat.getMainExecutor(context))
        }
        // Clears use cases bound earlier, such as those from a previous visit to this screen,
        // before binding the new set.
        cameraProvider.unbindAll()
        // CameraX rejects binding to a lifecycle that is already destroyed, so binding is skipped
        // in that case.
        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageAnalysis
            )
            // Frames reach previewView only after this call.
            preview.setSurfaceProvider(previewView.surfaceProvider)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView({ previewView }, modifier = Modifier.fillMaxSize())
        // Declared after the preview, so it is drawn over it.
        TransparentClipLayout(Modifier.fillMaxSize())
    }
}

@Composable
fun TransparentClipLayout(modifier: Modifier) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // Raw pixels, not dp, so the corner rounding varies with screen density.
    val cornerSize = 30f

    val clipRectSize = 64.dp

    val clipRectTop: Float
    val clipRectWidth: Float
    val clipRectHeight: Float
    with(LocalDensity.current) {
        // The window's bottom edge lands at the vertical middle: with an 800dp screen, (800 − 128)
        // / 2 = 336dp, so the window spans 336–400dp.
        clipRectTop = ((screenHeight - clipRectSize * 2) / 2).toPx()
        // The window spans the screen width minus the theme's horizontal padding on both sides.
        clipRectWidth = (screenWidth - AppTheme.dimensions.horizontalPadding * 2).toPx()
        clipRectHeight = clipRectSize.toPx()
    }

    val overlayColor = AppTheme.colors.black.copy(alpha = 0.5f)

    // Darkened overlay with a transparent, horizontally centered rounded cut-out.
    // Drawing into a separate layer lets BlendMode.Clear punch through the overlay only.
    Canvas(modifier) {
        val canvasWidth = size.width
        val nativeCanvas = drawContext.canvas.nativeCanvas
        val checkPoint = nativeCanvas.saveLayer(null, null)

        drawRect(color = overlayColor)
        // The x offset centres the window horizontally, because the leftover width is split
        // evenly.
        drawRoundRect(
            color = Color.Transparent,
            topLeft = Offset(
                (canvasWidth - clipRectWidth) / 2,
                clipRectTop
            ),
            size = androidx.compose.ui.geometry.Size(clipRectWidth, clipRectHeight),
            blendMode = BlendMode.Clear,
            cornerRadius = CornerRadius(cornerSize, cornerSize)
        )

        // Restoring the layer composites the cleared overlay onto the camera preview below it.
        nativeCanvas.restoreToCount(checkPoint)
    }
}

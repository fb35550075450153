// Stand-in for CameraX's camera-core (androidx.camera, not on Maven Central): the use cases the IBAN scan binds.
// The camera is a device: frames come in through ProcessCameraProvider.handFrame.
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

abstract class UseCase

/** One camera frame. */
interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
}

interface ImageInfo {
    val rotationDegrees: Int
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = executor to analyzer
    }

    /** Hands [frame] to the analyzer on its executor. */
    fun analyze(frame: ImageProxy) {
        analyzer?.let { (executor, analyzer) -> executor.execute { analyzer.analyze(frame) } } ?: frame.close()
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: Any)
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {}

    class Builder {
        fun build() = Preview()
    }
}

class CameraSelector private constructor() {
    class Builder {
        fun requireLensFacing(lensFacing: Int) = this
        fun build() = CameraSelector()
    }

    companion object {
        const val LENS_FACING_BACK = 1
    }
}

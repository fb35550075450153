// Stand-in for CameraX's camera-lifecycle (androidx.camera, not on Maven Central): the device camera.
// It has no sensor: handFrame hands a frame to the image analyses bound while their lifecycle is started.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<Pair<LifecycleOwner, UseCase>>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        bound += useCases.map { owner to it }
    }

    fun unbindAll() = bound.clear()

    /** The camera sees [frame]. */
    fun handFrame(frame: ImageProxy) = bound
        .filter { (owner, useCase) -> useCase is ImageAnalysis && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        .forEach { (it.second as ImageAnalysis).analyze(frame) }

    companion object {
        val instance = ProcessCameraProvider()

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}

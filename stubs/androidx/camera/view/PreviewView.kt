// Stand-in for CameraX's camera-view (androidx.camera, not on Maven Central): the (empty) camera preview.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {
    val surfaceProvider = Preview.SurfaceProvider { }
}

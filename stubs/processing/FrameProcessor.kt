// Stand-in for the camera library's surface processor: its renderer, outputs and input count.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import java.util.concurrent.Executor

class FrameProcessor(val executor: Executor, val renderer: FrameRenderer, val handler: Handler) : SurfaceTexture.OnFrameAvailableListener {

    val outputSurfaces = HashMap<FrameOutput, Surface>()
    var inputSurfaceCount = 0
    var framesAvailable = 0
        private set

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // Only counts; the library's processor renders each frame to its outputs.
        framesAvailable++
    }
}

// Stand-in for the camera library's input-surface release step of its surface processor.
package processing

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.function.Consumer

class InputSurfaceListener(val processor: FrameProcessor, val texture: SurfaceTexture, val surface: Surface) : Consumer<Surface> {

    /** The camera is done with the input surface: it and its texture are released. */
    override fun accept(result: Surface) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}

// Stand-in for the camera library's surface request: a resolution asked for, the surface given.
package camera

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

class SurfaceRequestHandle(val resolution: Size) {

    var surface: Surface? = null
        private set

    /** Takes [surface]; no camera here releases it, so [listener] is never told on [executor]. */
    @Suppress("UNUSED_PARAMETER")
    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Surface>) {
        // A second call here replaces the surface, while CameraX keeps the first and tells the
        // listener that a surface was already provided.
        this.surface = surface
    }
}

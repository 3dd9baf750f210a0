// Stand-in for the camera library's surface request: a resolution asked for, the surface given.
package camera

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

class SurfaceRequestHandle(val resolution: Size) {

    var surface: Surface? = null
        private set
    private var executor: Executor? = null
    private var listener: Consumer<Surface>? = null

    /** Takes [surface]; [listener] is told on [executor] once the camera no longer uses it. */
    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Surface>) {
        this.surface = surface
        this.executor = executor
        this.listener = listener
    }
}

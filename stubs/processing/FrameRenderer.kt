// Stand-in for the camera library's GL renderer: its texture and its map of output surfaces.
package processing

import android.view.Surface

class FrameRenderer {

    private var initialized = false
    private var glThread: Thread? = null

    var textureId = 0
        private set
    val outputSurfaces = HashMap<Surface, Any>()

    /** Initializes the renderer on the calling thread, which becomes its GL thread. */
    fun init() {
        glThread = Thread.currentThread()
        // Here a counter supplies the id; CameraX's OpenGlRenderer creates a real GL texture
        // during init.
        textureId = nextTextureId++
        initialized = true
    }

    fun checkInitialized(expected: Boolean) {
        check(initialized == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    fun checkGlThread() {
        check(glThread === Thread.currentThread()) { "Method call must be on the GL thread" }
    }

    /** Forgets [surface]. */
    fun unregisterOutputSurface(surface: Surface) {
        checkGlThread()
        outputSurfaces.remove(surface)
    }

    companion object {
        @JvmField
        val NO_OUTPUT_SURFACE = Any()
        private var nextTextureId = 1
    }
}

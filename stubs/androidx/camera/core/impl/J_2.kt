// Stand-in for the camera library's image reader: hands out the latest image it holds.
package androidx.camera.core.impl

import app.core.CameraImage

interface J_2 {
    /** The newest image, dropping older ones, or null when none is queued. */
    fun acquireLatestImage(): CameraImage?

    /** The next image in order, or null when none is queued. */
    fun acquireNextImage(): CameraImage?

    fun getImageFormat(): Int

    fun getWidth(): Int

    fun getHeight(): Int

    fun getMaxImages(): Int

    fun getSurface(): android.view.Surface?

    fun close()

    fun clearOnImageAvailableListener()

    /** [listener] is called on [executor] each time an image becomes available. */
    fun setOnImageAvailableListener(listener: I_2, executor: java.util.concurrent.Executor)
}

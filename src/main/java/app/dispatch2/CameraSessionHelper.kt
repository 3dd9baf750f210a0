/*
 * Forwards a surface-prepared notice to a capture-session state callback, through a static entry
 * point callable from Java.
 */
package app.dispatch2

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

object CameraSessionHelper {
    /** Tells the session callback that the surface of the configured session is prepared. */
    @JvmStatic
    fun configure(config: CameraCaptureSession.StateCallback, session: CameraCaptureSession, surface: Surface) {
        // The callback runs directly on the caller's thread.
        config.onSurfacePrepared(session, surface)
    }
}

/*
 * Pairs a session with the controller that applies its configs; enabled is volatile so a change
 * made on one thread is seen on others.
 */
package app.camera

import app.capture.CaptureConfig

/** A camera session whose capture configs are applied by its controller while it is enabled. */
class CameraSession(@JvmField val controller: Controller) {
    @Volatile
    @JvmField
    var enabled = false

    fun interface Controller {
        fun update(config: CaptureConfig)
    }
}

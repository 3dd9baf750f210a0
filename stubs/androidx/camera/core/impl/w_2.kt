// Stand-in for the camera library's capture configuration builder: collects the implementation options of a capture.
package androidx.camera.core.impl

import capture.CaptureOptions

class w_2 {
    @JvmField
    val a: M_2 = M_2.b()

    /** Adds every option of the wrapped configuration, replacing earlier values. */
    fun c(options: CaptureOptions) {
        val config = options.b as z_2
        for (option in config.x()) {
            option as c_2
            a.f(option, config.v(option))
        }
    }
}

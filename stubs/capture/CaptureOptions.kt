// Stand-in for the camera library's capture-request options: kind 24 wraps a configuration of request options.
package capture

import android.hardware.camera2.CaptureRequest
import androidx.camera.core.impl.c_2

class CaptureOptions(@JvmField val a: Int, @JvmField val b: Any?) {

    companion object {
        const val PREFIX = "camera2.captureRequest.option."

        /** The option under which a capture request key's value is stored. */
        @JvmStatic
        fun keyOption(key: CaptureRequest.Key<*>): c_2 = c_2(PREFIX + key.name, Any::class.java, key)
    }
}

// Stand-in for the Bluetooth plug-in's logger: formats its message into the platform log.
package logging

import android.util.Log

object Logger2 {
    private const val TAG = "Bluetooth"

    @JvmStatic
    fun log(format: String, vararg args: Any?) {
        Log.d(TAG, String.format(format, *args))
    }
}

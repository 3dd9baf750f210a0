// Stand-in for the media library's log: writes to the platform log.
package logging

import android.util.Log

object MediaLog {
    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}

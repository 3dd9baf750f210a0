/*
 * Forwards error and debug messages to android.util.Log under the given tag.
 */
package app.util

import android.util.Log

object LogUtil {
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}

/*
 * Writes the storage's log under one tag.
 */
package app.ble.callbacks

import android.util.Log

/** The secure storage's log; a message is only built when it is written. */
object AuthLog {
    private const val TAG = "SecureStorage"

    fun debug(message: () -> Any?) {
        // Debug text is built and written only when the tag is loggable at DEBUG; error text is
        // always built and written.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message().toString())
        }
    }

    fun error(message: () -> Any?) {
        Log.e(TAG, message().toString())
    }
}

// Stand-in for the player library's logging and state checks.
package util

import android.util.Log

object Diagnostics {
    fun logError(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}

/*
 * Compares the main looper's thread with the current one by identity and throws
 * IllegalStateException with a fixed message when they differ.
 */
package app.util

import android.os.Looper

object ThreadUtil {
    /** Fails unless called on the main thread. */
    fun checkMainThread() {
        check(Looper.getMainLooper().thread === Thread.currentThread()) { "Not in application's main thread" }
    }
}

/*
 * Keeps a single instance behind a private constructor. get always returns that same object, and
 * debug writes through Log.d.
 */
package app.worklog

import android.util.Log

/** The work logger. */
class WorkLogger private constructor() {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val INSTANCE = WorkLogger()

        @JvmStatic
        fun get(): WorkLogger = INSTANCE
    }
}

// Stand-in for the crypto module's logger: lazy messages written to the platform log.
package secure

import android.util.Log

object CryptoLog {
    @JvmField
    val log: Logger = Logger("CryptoManager")

    class Logger(private val tag: String) {
        fun debug(message: () -> Any?) {
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, message().toString())
            }
        }

        fun warn(error: Throwable, message: () -> Any?) {
            Log.w(tag, message().toString(), error)
        }
    }
}

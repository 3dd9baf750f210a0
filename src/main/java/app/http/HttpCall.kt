/*
 * Gives each call a canceler whose volatile flag other threads can set and read.
 */
package app.http

/** An HTTP call that can be canceled before its result is delivered. */
class HttpCall {
    @JvmField
    val canceler = Canceler()

    class Canceler {
        @Volatile
        var isCanceled = false
            private set

        fun cancel() {
            isCanceled = true
        }
    }
}

/*
 * Packs one error reply and its fallback into a Runnable.
 */
package app.ble.callbacks

/**
 * Answers an authentication error through [onError]. Should that reply throw, [onFailure] gets the
 * failure instead.
 */
class AuthErrorTask(
    val onFailure: ResultCallback,
    val onError: ResultCallback,
    val code: Int,
    val message: CharSequence
) : Runnable {
    override fun run() {
        try {
            onError.invoke(AuthErrorInfo(code, message))
        } catch (e: RuntimeException) {
            onFailure.invoke(AuthErrorInfo(AuthErrorInfo.UNKNOWN, e.toString(), e))
        }
    }
}

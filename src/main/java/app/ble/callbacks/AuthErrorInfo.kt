/*
 * Carries an error to a ResultCallback; details holds the exception when one caused it.
 */
package app.ble.callbacks

/** An authentication or cipher failure: its code (the prompt's error code, or [UNKNOWN]), message and details. */
data class AuthErrorInfo(val code: Int, val message: CharSequence, val details: Any? = null) {
    companion object {
        const val UNKNOWN = -1
    }
}

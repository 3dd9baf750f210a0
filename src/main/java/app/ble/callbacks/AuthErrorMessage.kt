/*
 * Builds the log text for an authentication error only when invoked.
 */
package app.ble.callbacks

class AuthErrorMessage(val errorCode: Int, val errString: CharSequence) : () -> Any? {
    override fun invoke(): Any? = "onAuthenticationError($errorCode, $errString)"
}

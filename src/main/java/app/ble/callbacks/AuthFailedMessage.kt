/*
 * Builds the fixed log text for a failed authentication when invoked.
 */
package app.ble.callbacks

class AuthFailedMessage(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = "onAuthenticationFailed()"
}

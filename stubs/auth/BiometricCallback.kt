// Stand-in for the biometric library's authentication callback: the prompt reports each outcome here.
package auth

abstract class BiometricCallback {
    open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}

    open fun onAuthenticationFailed() {}

    open fun onAuthenticationSucceeded(result: BiometricResult) {}
}

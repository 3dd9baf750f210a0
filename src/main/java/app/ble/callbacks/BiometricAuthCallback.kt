/*
 * Routes biometric prompt outcomes. An error is logged and posted to the storage plugin's Handler
 * as an AuthErrorTask carrying errorCallback and the error code and text. A success is logged and
 * submitted to the plugin's executor as a CryptoTask with both callbacks. The plugin's handler and
 * executor values must hold a Handler and an ExecutorService, or the casts throw.
 */
package app.ble.callbacks

import android.os.Handler
import auth.BiometricCallback
import auth.BiometricResult
import logs.LogMessage
import tasks.CryptoTask
import java.util.concurrent.ExecutorService

class BiometricAuthCallback(
    val storage: SecureStoragePlugin,
    val errorCallback: ResultCallback,
    val successCallback: CallbackDispatcher
) : BiometricCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        val error = AuthErrorMessage(errorCode, errString)
        AuthLog.debug(error)
        val handler = storage.handler.value as Handler
        handler.post(AuthErrorTask(errorCallback, errorCallback, errorCode, errString))
    }

    override fun onAuthenticationFailed() {
        // A failed attempt is only logged, and no callback is run.
        val error = AuthFailedMessage(12)
        AuthLog.debug(error)
    }

    override fun onAuthenticationSucceeded(result: BiometricResult) {
        val message = LogMessage(6, result)
        AuthLog.debug(message)
        val executor = storage.executor.value as ExecutorService
        executor.submit(
            CryptoTask(
                storage,
                errorCallback,
                successCallback,
                result,
                2
            )
        )
    }
}

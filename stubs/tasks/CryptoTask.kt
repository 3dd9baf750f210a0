// Stand-in for the secure-storage plug-in's task run once the user authenticated: it hands the
// unlocked cipher on, and answers a failure on the main thread.
package tasks

import app.ble.callbacks.CallbackDispatcher
import app.ble.callbacks.ResultCallback
import app.ble.callbacks.SecureStoragePlugin
import auth.BiometricResult

class CryptoTask(
    val storage: SecureStoragePlugin,
    val onError: ResultCallback,
    val onSuccess: CallbackDispatcher,
    val result: BiometricResult,
    val kind: Int
) : Runnable {
    override fun run() {
        try {
            onSuccess.invoke(result.cipher)
        } catch (e: RuntimeException) {
            storage.postError(onError, e)
        }
    }
}

/*
 * Takes a SecureStorage, which throws on the cast if the value is anything else, and runs
 * SecureStoragePlugin.withCipher in Encrypt mode with the stored config, plugin and handler. It
 * passes along an EncryptHandler built from the plugin, handler, method call and result.
 */
package app.ble.callbacks

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class EncryptCallback(
    val storage: SecureStoragePlugin,
    val handler: ResultCallback,
    val call: MethodCall,
    val result: MethodChannel.Result,
    val request: StorageConfig
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        value as SecureStorage
        SecureStoragePlugin.withCipher(
            value,
            request,
            storage,
            handler,
            CipherMode.Encrypt,
            EncryptHandler(
                storage,
                handler,
                call,
                result
            )
        )
    }
}

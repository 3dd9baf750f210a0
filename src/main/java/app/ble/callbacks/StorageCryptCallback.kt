/*
 * Holds four untyped values that each mode casts differently, so a wrong type throws
 * ClassCastException. Mode 0 takes a SecureStorage. When its file exists, it starts a Decrypt pass
 * through SecureStoragePlugin.withCipher with a DecryptHandler built from the plugin, error
 * handler and result; when it does not, it answers the result with null. Any other mode passes the
 * emitter, connection result, bytes, key string and the given characteristic to
 * ReactiveBleClient.u and returns what that returns.
 */
package app.ble.callbacks

import android.bluetooth.BluetoothGattCharacteristic
import com.signify.hue.flutterreactiveble.ble.EstablishConnectionResult
import com.signify.hue.flutterreactiveble.ble.ReactiveBleClient
import emitter.ResultEmitter
import io.flutter.plugin.common.MethodChannel

class StorageCryptCallback(
    val result: Any?,
    val storage: Any?,
    val handler: Any?,
    val key: Any?,
    val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any {
        return when(mode) {
            0 -> {
                val entity = value as SecureStorage
                val exists = entity.file.exists()
                // This cast statement smart-casts result to MethodChannel.Result for both branches
                // below.
                result as MethodChannel.Result
                if (exists) {
                    SecureStoragePlugin.withCipher(
                        entity,
                        key as StorageConfig,
                        storage as SecureStoragePlugin,
                        handler as ResultCallback,
                        CipherMode.Decrypt,
                        DecryptHandler(
                            storage,
                            handler,
                            result
                        )
                    )
                } else {
                    result.success(null)
                }
                Unit
            }
            else -> ReactiveBleClient.u(
                result as ResultEmitter,
                storage as EstablishConnectionResult,
                handler as ByteArray,
                key as String,
                value as BluetoothGattCharacteristic
            )
        }
    }
}

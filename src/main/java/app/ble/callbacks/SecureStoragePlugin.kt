/*
 * Runs the storage's cipher steps and sends their outcomes back. withCipher builds the cipher for
 * an entry and passes it to a step such as EncryptHandler or DecryptHandler, and every error ends
 * in postError on the main thread. The handler and executor are lazy, so neither exists until
 * first used, and the single-thread executor runs submitted work one task at a time, in order.
 */
package app.ble.callbacks

import android.os.Handler
import android.os.Looper
import java.security.GeneralSecurityException
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher

/** Secure storage: replies go through [handler] on the main thread, crypto work runs on [executor]. */
class SecureStoragePlugin {
    val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    val executor: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() }

    /** Answers [error] through [onError] on the main thread. */
    fun postError(onError: ResultCallback, error: Exception): Boolean =
        handler.value.post { onError.invoke(AuthErrorInfo(AuthErrorInfo.UNKNOWN, error.toString(), error)) }

    companion object {
        /**
         * Builds the cipher for [mode] and hands it with [entity] to [onCipher]. A cipher that cannot
         * be built is answered through [handler] on the main thread.
         */
        fun withCipher(
            entity: SecureStorage,
            config: StorageConfig,
            storage: SecureStoragePlugin,
            handler: ResultCallback,
            mode: CipherMode,
            onCipher: Function2<SecureStorage, Cipher, Any?>
        ) {
            // In Decrypt mode a missing file raises FileNotFoundException, an IOException, and
            // ends here without running onCipher.
            val cipher = try {
                entity.cipher(mode, config.key)
            } catch (e: GeneralSecurityException) {
                storage.postError(handler, e)
                return
            } catch (e: IOException) {
                storage.postError(handler, e)
                return
            }
            onCipher.invoke(entity, cipher)
        }
    }
}

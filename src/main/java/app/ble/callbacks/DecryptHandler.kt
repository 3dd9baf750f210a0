/*
 * The decrypt step run once withCipher has built a cipher: it turns the entry's plaintext into a
 * UTF-8 string and answers it.
 */
package app.ble.callbacks

import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher

/** Reads and decrypts the entry, then answers its content on the main thread. */
class DecryptHandler(
    val storage: SecureStoragePlugin,
    val handler: ResultCallback,
    val result: MethodChannel.Result
) : Function2<SecureStorage, Cipher, Any?> {
    override fun invoke(entity: SecureStorage, cipher: Cipher): Any? {
        val content = try {
            String(entity.read(cipher), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            // A failed tag check or an unreadable file goes to handler on the main thread instead
            // of result.
            return storage.postError(handler, e)
        } catch (e: IOException) {
            return storage.postError(handler, e)
        }
        // Flutter expects channel replies on the platform thread, hence the post; the return value
        // is post's success flag.
        return storage.handler.value.post { result.success(content) }
    }
}

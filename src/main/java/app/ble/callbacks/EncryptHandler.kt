/*
 * The encrypt step run once withCipher has built a cipher: the call's content is stored as UTF-8
 * bytes, replacing the entry's file.
 */
package app.ble.callbacks

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher

/** Writes the call's "content" encrypted into the entry, then answers true on the main thread. */
class EncryptHandler(
    val storage: SecureStoragePlugin,
    val handler: ResultCallback,
    val call: MethodCall,
    val result: MethodChannel.Result
) : Function2<SecureStorage, Cipher, Any?> {
    override fun invoke(entity: SecureStorage, cipher: Cipher): Any? {
        try {
            // The call must carry a string "content"; writeBytes replaces the file's earlier
            // bytes.
            entity.write(cipher, call.argument<String>("content")!!.toByteArray(Charsets.UTF_8))
        } catch (e: GeneralSecurityException) {
            // Crypto or file errors go to handler on the main thread instead of result.
            return storage.postError(handler, e)
        } catch (e: IOException) {
            return storage.postError(handler, e)
        }
        return storage.handler.value.post { result.success(true) }
    }
}

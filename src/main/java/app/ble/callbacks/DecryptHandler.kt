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
        val main = storage.handler.value
        val content = try {
            String(entity.read(cipher), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            return main.post { handler.invoke(AuthErrorInfo(AuthErrorInfo.UNKNOWN, e.toString(), e)) }
        } catch (e: IOException) {
            return main.post { handler.invoke(AuthErrorInfo(AuthErrorInfo.UNKNOWN, e.toString(), e)) }
        }
        return main.post { result.success(content) }
    }
}

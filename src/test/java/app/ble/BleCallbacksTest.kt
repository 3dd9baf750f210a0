/*
 * Robolectric tests drive the storage, biometric, barcode and event callbacks with a recording
 * Reply, a temporary file and freshly generated AES keys. Some replies land at once, while others
 * are posted to the main looper and appear only after idle(). Where each assertion sits relative
 * to idle() checks which kind a path is.
 */
package app.ble

import android.app.Activity
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import app.ble.callbacks.*
import auth.BiometricResult
import barcode.*
import events.*
import frame.FrameInfo
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scan.BarcodeScanner
import scanmodel.ScanEvent

@RunWith(RobolectricTestRunner::class)
class BleCallbacksTest {
    class Reply : MethodChannel.Result {
        /**
         * Starts as "none" so a missing reply differs from a success with null.
         */
        var value: Any? = "none"
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = listOf(errorCode, errorMessage) }
        override fun notImplemented() {}
    }

    private val storage = SecureStoragePlugin()
    /**
     * The file is deleted right after creation, so each test starts with nothing stored at that
     * path.
     */
    private val file = File.createTempFile("entry", ".bin").also { it.delete() }
    /**
     * Each call generates a new 128-bit key, so a second call gives a different key, which
     * encryptThenDecrypt uses to decrypt with a wrong one.
     */
    private fun key() = StorageConfig(KeyGenerator.getInstance("AES").apply { init(128) }.generateKey())
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun resultCallbackReplies() {
        val reply = Reply()
        // Mode 0 turns an AuthErrorInfo of 5 and "Canceled" into error code "AuthError:5", visible
        // before any idle().
        ResultCallback(0, reply).invoke(AuthErrorInfo(5, "Canceled"))
        assertEquals(listOf("AuthError:5", "Canceled"), reply.value)
        // Mode 1 reports whether the file has content: false while it is absent, true after one
        // byte is written.
        ResultCallback(1, reply).invoke(SecureStorage(file))
        assertEquals(false, reply.value)
        file.writeBytes(byteArrayOf(1))
        ResultCallback(1, reply).invoke(SecureStorage(file))
        assertEquals(true, reply.value)
        ResultCallback(2, reply).invoke(ScanEvent(listOf(mapOf("rawValue" to "a"))))
        ResultCallback(3, reply).invoke(Exception("bad"))
        // Still true here, so the exception's error reply appears only after the main looper runs.
        assertEquals(true, reply.value)
        idle()
        assertEquals("bad", (reply.value as List<*>)[1])
    }

    @Test
    fun encryptThenDecrypt() {
        val config = key()
        val reply = Reply()
        // Decrypting with nothing stored replies null right away.
        StorageCryptCallback(reply, storage, ResultCallback(0, reply), config, 0).invoke(SecureStorage(file))
        assertEquals(null, reply.value)
        EncryptCallback(storage, ResultCallback(0, reply), MethodCall("write", mapOf("content" to "secret")), reply, config)
            .invoke(SecureStorage(file))
        idle()
        assertEquals(true, reply.value)
        StorageCryptCallback(reply, storage, ResultCallback(0, reply), config, 0).invoke(SecureStorage(file))
        idle()
        assertEquals("secret", reply.value)
        // A different key makes decryption fail with error code "AuthError:-1".
        StorageCryptCallback(reply, storage, ResultCallback(0, reply), key(), 0).invoke(SecureStorage(file))
        idle()
        assertEquals("AuthError:-1", (reply.value as List<*>)[0])
    }

    @Test
    fun biometricOutcomes() {
        val reply = Reply()
        val seen = mutableListOf<Any>()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val entity = SecureStorage(file)
        val onCipher = { e: SecureStorage, c: Cipher -> seen.addAll(listOf(e, c)) }
        val callback = BiometricAuthCallback(storage, ResultCallback(0, reply), CallbackDispatcher(onCipher, entity, cipher, 0))
        callback.onAuthenticationFailed()
        callback.onAuthenticationError(7, "Lockout")
        // Neither the failed attempt nor the error has replied before idle(); the error then
        // arrives as "AuthError:7".
        assertEquals("none", reply.value)
        idle()
        assertEquals(listOf("AuthError:7", "Lockout"), reply.value)
        callback.onAuthenticationSucceeded(BiometricResult(cipher))
        // Blocking on an empty task on storage's executor comes before checking that onCipher got
        // the dispatcher's entity and cipher.
        storage.executor.value.submit {}.get()
        assertEquals(listOf(entity, cipher), seen)
    }

    @Test
    fun barcodesFilteredByWindowAndDuplicates() {
        val reports = mutableListOf<List<Map<String, Any?>>>()
        val scanner = BarcodeScanner(Robolectric.setupActivity(Activity::class.java)) { list, _, _, _ -> reports += list }
        // The window spans 0 to 50 pixels of the 100 by 100 frame, so "a" at 10..20 is inside and
        // "b" at 60..70 is outside.
        scanner.scanWindow = listOf(0f, 0f, 0.5f, 0.5f)
        val image = object : Image() {
            override fun getFormat() = 0
            override fun getWidth() = 100
            override fun getHeight() = 100
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = emptyArray<Plane>()
            override fun close() {}
        }
        val inside = DetectedBarcode(BarcodeDetails("a"), Rect(10, 10, 20, 20))
        val outside = DetectedBarcode(BarcodeDetails("b"), Rect(60, 60, 70, 70))
        val frame = CallbackDispatcher(scanner, FrameInfo(100, 100), image, 1)
        frame.invoke(listOf(inside, outside))
        frame.invoke(listOf(outside, inside))
        frame.invoke(listOf(outside))
        // Only the first frame reports, with just "a"; the same barcode in a new order and a frame
        // with only outside codes add nothing.
        assertEquals(listOf(listOf("a")), reports.map { r -> r.map { it["rawValue"] } })
    }

    /**
     * The test passes only by reaching the last invoke, whose anonymous CallbackEvent subtype
     * matches no branch, after the earlier assertion holds.
     */
    @Test(expected = NoWhenBranchMatchedException::class)
    fun eventsRoutedByType() {
        val primary = mutableListOf<PrimaryEvent>()
        val events = CallbackDispatcher({ e: PrimaryEvent -> primary += e }, null, null, 5)
        val event = PrimaryEvent(1)
        events.invoke(event)
        events.invoke(SecondaryEvent(2))
        events.invoke(IgnoredEvent(3))
        assertEquals(listOf(event), primary)
        events.invoke(object : CallbackEvent(4) {})
    }
}

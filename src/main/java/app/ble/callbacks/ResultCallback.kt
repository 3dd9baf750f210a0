/*
 * Completes a Flutter MethodChannel.Result in a way chosen by mode. Mode 0 reports and logs an
 * authentication error, and mode 1 answers whether a storage holds data. Modes 2 and 3 post a
 * MainThreadTask to the main looper, and every other mode passes the Throwable to a
 * PluginController helper.
 */
package app.ble.callbacks

import android.os.Handler
import android.os.Looper
import com.signify.hue.flutterreactiveble.PluginController
import io.flutter.plugin.common.MethodChannel
import logs.LogMessage
import scanmodel.ScanEvent
import threading.MainThreadTask

class ResultCallback(
    val mode: Int,
    val result: MethodChannel.Result,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when(mode) {
        0 -> handleAuthError(value as AuthErrorInfo)
        1 -> storageExists(value as SecureStorage)
        2 -> {
            val barcodes = value as ScanEvent
            // A new Handler on the main looper is made on each call, so the task runs on the main
            // thread whichever thread invoked this.
            val handler = Handler(Looper.getMainLooper())
            handler.post(MainThreadTask(result, 8, barcodes))
            Unit
        }
        3 -> {
            val e = value as Exception
            val handler = Handler(Looper.getMainLooper())
            handler.post(MainThreadTask(e, 9, result))
            Unit
        }
        4 -> PluginController.s(result, value as Throwable)
        else -> PluginController.b(result, value as Throwable)
    }

    private fun handleAuthError(error: AuthErrorInfo): Unit {
        // The error code is the prefix plus the numeric code, so code 7 becomes AuthError:7.
        result.error(
            "AuthError:" + error.code,
            error.message.toString(),
            error.details
        )
        AuthLog.error(LogMessage(3, error))
    }

    private fun storageExists(storageEntity: SecureStorage): Unit {
        val exists = storageEntity.file.exists()
        // When the file is missing, the answer is false and hasData is never called.
        if (exists) {
            result.success(storageEntity.hasData())
        } else {
            result.success(false)
        }
    }

}

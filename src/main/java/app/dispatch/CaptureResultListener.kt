/*
 * Lets a callback inspect each capture result and report when it is finished.
 */
package app.dispatch

import android.hardware.camera2.TotalCaptureResult

fun interface CaptureResultListener {
    /** Returns true when this listener is done and should be removed. */
    fun onCaptureResult(result: TotalCaptureResult): Boolean
}

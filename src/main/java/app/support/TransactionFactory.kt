/*
 * Creates a new, empty SurfaceControl transaction on every call.
 */
package app.support

import android.view.SurfaceControl

object TransactionFactory {
    @JvmStatic
    fun create(): SurfaceControl.Transaction = SurfaceControl.Transaction()
}

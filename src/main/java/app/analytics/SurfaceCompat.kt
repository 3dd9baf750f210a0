/*
 * Gives Java callers a static call, needing no instance, that hands the transaction to the surface
 * control's own applyTransactionOnDraw.
 */
package app.analytics

import android.view.AttachedSurfaceControl
import android.view.SurfaceControl

object SurfaceCompat {
    /** Applies [transaction] with the next frame that [control] draws. */
    @JvmStatic
    fun applyOnDraw(control: AttachedSurfaceControl, transaction: SurfaceControl.Transaction) {
        control.applyTransactionOnDraw(transaction)
    }
}

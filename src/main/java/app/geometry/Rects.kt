/*
 * Shares one empty RectF. It is mutable, so callers must not change it.
 */
package app.geometry

import android.graphics.RectF

object Rects {
    /** The empty rectangle used where no crop is set. */
    @JvmField
    val DEFAULT = RectF()
}

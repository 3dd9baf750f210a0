/*
 * Returns the same RectF it was built with, not a copy, so changes to it show through the outline.
 */
package app.render

import android.graphics.RectF

/** An outline that is a rectangle. */
class OutlineRect(private val rect: RectF) {
    fun rect(): RectF = rect
}

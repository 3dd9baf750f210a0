/*
 * Creates anti-aliased paints and empty paths, and compares blend mode numbers by plain equality.
 */
package app.render

import android.graphics.Paint
import android.graphics.Path

object RenderUtils {
    fun isBlendMode(blendMode: Int, other: Int): Boolean = blendMode == other

    fun newPaint(): RenderPaint = RenderPaint(Paint(Paint.ANTI_ALIAS_FLAG))

    fun newPath(): RenderPath = RenderPath(Path())
}

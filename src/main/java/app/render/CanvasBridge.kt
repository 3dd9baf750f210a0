/*
 * Forwards a layer's drawing calls to the wrapped platform Canvas and turns the integer clip
 * operation into a Region.Op. Any value other than 0 intersects, so 2 behaves like 1.
 * toNativeCanvas hands the wrapped canvas back for drawing that has no bridge method.
 */
package app.render

import android.graphics.Canvas
import android.graphics.Region
import android.graphics.RectF

/**
 * The drawing calls of a layer on a platform canvas. Clip operation 0 cuts the shape out, 1 keeps
 * only the shape.
 */
class CanvasBridge(private val nativeCanvas: Canvas) {
    fun enableZ() {
        nativeCanvas.enableZ()
    }

    fun disableZ() {
        nativeCanvas.disableZ()
    }

    /**
     * Pair each save with a later restore: calling restore more often than save is an error on the
     * platform Canvas, and each restore undoes the clips made since its save.
     */
    fun save() {
        nativeCanvas.save()
    }

    fun restore() {
        nativeCanvas.restore()
    }

    fun clipRect(rect: RectF, clipOp: Int) {
        nativeCanvas.clipRect(rect, if (clipOp == 0) Region.Op.DIFFERENCE else Region.Op.INTERSECT)
    }

    fun clipPath(path: RenderPath, clipOp: Int) {
        nativeCanvas.clipPath(path.nativePath, if (clipOp == 0) Region.Op.DIFFERENCE else Region.Op.INTERSECT)
    }

    companion object {
        fun toNativeCanvas(canvas: CanvasBridge): Canvas = canvas.nativeCanvas
    }
}

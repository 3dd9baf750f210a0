/*
 * Holds one layer's drawing properties behind plain accessors, and replays its recorded display
 * list onto a canvas. The defaults give a fully opaque layer with no shadow and an identity
 * matrix.
 */
package app.layer

import android.graphics.Matrix
import app.render.CanvasBridge

/**
 * How a layer is drawn: its alpha, blend mode (3 is source-over), compositing strategy, shadow
 * elevation and matrix, and the display list it records.
 */
class LayerProperties {
    /**
     * Only stored here; nothing in this class sets or clears it.
     */
    var dirty = false
    var alpha = 1.0f
    var blendMode = 3
    var compositingStrategy = 0
    var shadowElevation = 0.0f
    /**
     * Stays the same Matrix object for the layer's life; callers change it in place.
     */
    val matrix = Matrix()
    var displayList: ((CanvasBridge) -> Unit)? = null

    fun isDirty(): Boolean = dirty

    fun alpha(): Float = alpha

    fun blendMode(): Int = blendMode

    fun compositingStrategy(): Int = compositingStrategy

    fun shadowElevation(): Float = shadowElevation

    fun matrix(): Matrix = matrix

    /** Draws the recorded display list on the canvas. */
    fun recordRenderArea(canvas: CanvasBridge) {
        // Draws nothing when no display list has been recorded.
        displayList?.invoke(canvas)
    }
}

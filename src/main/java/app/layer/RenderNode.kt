/*
 * Describes one drawing layer. updateDisplayList records its content into the properties' display
 * list, and prepare builds an outline from the packed size and the corner radius. Both copy values
 * at call time, so they must be called again after the content, size or radius changes.
 */
package app.layer

import android.graphics.RectF
import app.render.CanvasBridge
import app.render.OutlineRect
import app.render.OutlineRoundRect
import app.render.RenderPaint
import app.render.RenderPath
import app.render.RoundRect

/**
 * A drawing layer: its content, where it sits, its outline and the layers drawn into it.
 * topLeft and size pack x or width in the high 32 bits and y or height in the low 32 bits.
 */
class RenderNode(var content: ((CanvasBridge) -> Unit)?) {
    var isDetached = false
    val properties = LayerProperties()
    var topLeft = 0L
    var size = 0L
    var paint: RenderPaint? = null
    var path: RenderPath? = null
    var needsClipping = false
    var cornerRadius = 0.0f
    val dependencyTracker = DependencyTracker()
    var parentUsageCount = 0
    private var outline: Any? = null

    /** Builds the outline from the size and the corner radius. */
    fun prepare() {
        // Example: size 0x0000006400000032 unpacks to a width of 100 and a height of 50.
        val width = (size shr 32).toInt().toFloat()
        val height = (size and 0xFFFFFFFFL).toInt().toFloat()
        // A zero or negative radius gives a plain rectangle outline.
        outline = if (cornerRadius > 0.0f) {
            // Eight equal values: the same x and y radius at all four corners.
            OutlineRoundRect(RoundRect(0.0f, 0.0f, width, height, FloatArray(8) { cornerRadius }))
        } else {
            OutlineRect(RectF(0.0f, 0.0f, width, height))
        }
    }

    fun outline(): Any? = outline

    /** Records the content as the display list drawn by the properties. */
    fun updateDisplayList() {
        properties.displayList = content
    }
}

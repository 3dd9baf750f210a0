/*
 * Pairs the canvas being drawn on with the layer currently recorded, which may change.
 */
package app.draw

import app.render.CanvasBridge

/**
 * A canvas and the layer being recorded into it, if any.
 */
class DrawTarget(private val canvas: CanvasBridge, var currentLayer: Any?) {
    fun canvas(): CanvasBridge = canvas
}

/*
 * Draws one render node into the draw context's canvas and records it as a dependency of the layer
 * currently being drawn. When the native canvas is not hardware accelerated, the canvas is saved,
 * a layer is opened carrying the node's alpha and blend mode if needed, and the node's offset and
 * matrix are applied. If the node asks for clipping, its outline is then used as a clip. After the
 * render area is recorded, the clip, Z mode and software save are undone in reverse order.
 */
package app.util

import app.collection.DependencySet
import app.dispatch.ExceptionFormatter
import app.draw.DrawContext
import app.layer.RenderNode
import app.render.CanvasBridge
import app.render.OutlinePath
import app.render.OutlineRect
import app.render.OutlineRoundRect
import app.render.RenderUtils

fun executeDrawCommands(drawContext: DrawContext, drawNode: RenderNode) {
    val canvas = drawContext.target().canvas()
    val drawParent = drawContext.target().currentLayer as RenderNode?
    if (drawNode.isDetached) return
    drawNode.prepare()
    val properties = drawNode.properties
    if (!properties.isDirty()) {
        try {
            drawNode.updateDisplayList()
        } catch (ignored: Throwable) {}
    }
    // A positive shadow elevation turns Z on here; the matching disableZ comes near the end.
    val hasShadow = properties.shadowElevation() > 0.0f
    if (hasShadow) {
        canvas.enableZ()
    }
    val nativeCanvas = CanvasBridge.toNativeCanvas(canvas)
    val hardwareAccelerated = nativeCanvas.isHardwareAccelerated
    if (!hardwareAccelerated) {
        nativeCanvas.save()
        // Offset and size are packed as two 32-bit ints in a long.
        val topLeft = drawNode.topLeft
        // The high 32 bits hold x and the low 32 bits hold y, so topLeft (10 shl 32) or 20 with
        // size (100 shl 32) or 50 gives the rect 10, 20, 110, 70.
        val left = (topLeft shr 32).toInt().toFloat()
        val top = (topLeft and 0xFFFFFFFFL).toInt().toFloat()
        val size = drawNode.size
        val right = left + (size shr 32).toInt()
        val bottom = top + (size and 0xFFFFFFFFL).toInt()
        val alpha = properties.alpha()
        val blendMode = properties.blendMode()
        // A plain save is enough only when alpha is full, the blend mode matches 3 and the
        // compositing strategy is not 1; otherwise an offscreen layer over the node's bounds
        // applies alpha and blending to the whole node.
        if (!(alpha < 1.0f) && RenderUtils.isBlendMode(blendMode, 3) && !CompositingStrategies.matches(properties.compositingStrategy(), 1)) {
            nativeCanvas.save()
        } else {
            // The paint is created once and cached on the node, so every field must be reset on
            // each draw.
            var paint = drawNode.paint
            if (paint == null) {
                paint = RenderUtils.newPaint()
                drawNode.paint = paint
            }
            paint.setAlpha(alpha)
            paint.setBlendMode(blendMode)
            paint.setColorFilter(null)
            nativeCanvas.saveLayer(left, top, right, bottom, paint.nativePaint)
        }
        // Translating before concat makes the matrix act in node-local coordinates.
        nativeCanvas.translate(left, top)
        nativeCanvas.concat(properties.matrix())
    }
    val addClipToBuilder = !hardwareAccelerated && drawNode.needsClipping
    if (addClipToBuilder) {
        canvas.save()
        when (val outline = drawNode.outline()) {
            is OutlineRect -> canvas.clipRect(outline.rect(), 1)
            is OutlineRoundRect -> {
                // The cached path is rewound and rebuilt from the rounded rect on each draw.
                var path = drawNode.path
                if (path != null) {
                    path.nativePath.rewind()
                } else {
                    path = RenderUtils.newPath()
                    drawNode.path = path
                }
                ExceptionFormatter.addRoundRect(path, outline.roundRect)
                canvas.clipPath(path, 1)
            }
            is OutlinePath -> {
                canvas.clipPath(outline.path, 1)
            }
        }
    }
    if (drawParent != null) {
        // Register this layer as a dependency of the parent layer.
        val tracker = drawParent.dependencyTracker
        // Dependencies can only be added while the parent's tracker is tracking.
        if (!tracker.isTracking) {
            throw IllegalArgumentException("Only add dependencies during a tracking")
        }
        // The tracker keeps one dependency in a single field until a second arrives, then moves
        // both into a set and clears the field.
        val dependencySet = tracker.dependencySet as DependencySet?
        if (dependencySet != null) {
            dependencySet.add(drawNode)
        } else if (tracker.dependency as RenderNode? != null) {
            val newSet = DependencySet()
            newSet.add((tracker.dependency as RenderNode?)!!)
            newSet.add(drawNode)
            tracker.dependencySet = newSet
            tracker.dependency = null
        } else {
            tracker.dependency = drawNode
        }
        // A node found in the previous pass's dependencies is removed from them and counts as
        // kept; only a node not found there raises parentUsageCount.
        val previousSet = tracker.previousDependencySet as DependencySet?
        val isNewDependency = if (previousSet != null) {
            !previousSet.remove(drawNode)
        } else if (tracker.previousDependency as RenderNode? != drawNode) {
            true
        } else {
            tracker.previousDependency = null
            false
        }
        if (isNewDependency) {
            drawNode.parentUsageCount++
        }
    }
    properties.recordRenderArea(canvas)
    if (addClipToBuilder) {
        canvas.restore()
    }
    if (hasShadow) {
        canvas.disableZ()
    }
    if (!hardwareAccelerated) {
        nativeCanvas.restore()
    }
}

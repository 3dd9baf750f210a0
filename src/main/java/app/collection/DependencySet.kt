/*
 * Keeps layers in the order first added; adding one already present returns false and changes
 * nothing.
 */
package app.collection

import app.layer.RenderNode

/**
 * The layers a parent layer drew in one pass.
 */
class DependencySet {
    private val nodes = LinkedHashSet<RenderNode>()

    fun add(node: RenderNode): Boolean = nodes.add(node)

    /** Whether the node was in the set. */
    fun remove(node: RenderNode): Boolean = nodes.remove(node)
}

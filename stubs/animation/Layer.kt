// Stand-in for the UI toolkit's semantics receiver: the values set on a node, by key.
package animation

class Layer {
    internal val values = HashMap<Any, Any?>()
}

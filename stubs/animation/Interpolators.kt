// Stand-in for the UI toolkit's semantics keys: the progress range key sets its value on a node.
package animation

object Interpolators {
    val rangeAnimator = Key("ProgressBarRangeInfo")

    class Key(val name: String) {
        fun assign(layer: Layer, value: FloatRange) {
            layer.values[this] = value
        }
    }
}

// Stand-in for the vector-graphics library's path node: move to.
package pathdata

data class MoveToNode(@JvmField val x: Float, @JvmField val y: Float)

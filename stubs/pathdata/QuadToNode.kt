// Stand-in for the vector-graphics library's path node: quad to.
package pathdata

data class QuadToNode(@JvmField val x1: Float, @JvmField val y1: Float, @JvmField val x2: Float, @JvmField val y2: Float)

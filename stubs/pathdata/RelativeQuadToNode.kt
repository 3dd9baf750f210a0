// Stand-in for the vector-graphics library's path node: relative quad to.
package pathdata

data class RelativeQuadToNode(@JvmField val dx1: Float, @JvmField val dy1: Float, @JvmField val dx2: Float, @JvmField val dy2: Float)

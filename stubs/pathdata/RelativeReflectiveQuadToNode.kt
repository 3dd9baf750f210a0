// Stand-in for the vector-graphics library's path node: relative reflective quad to.
package pathdata

data class RelativeReflectiveQuadToNode(@JvmField val dx: Float, @JvmField val dy: Float)

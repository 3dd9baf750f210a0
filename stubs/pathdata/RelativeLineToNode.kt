// Stand-in for the vector-graphics library's path node: relative line to.
package pathdata

data class RelativeLineToNode(@JvmField val dx: Float, @JvmField val dy: Float)

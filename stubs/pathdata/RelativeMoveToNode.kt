// Stand-in for the vector-graphics library's path node: relative move to.
package pathdata

data class RelativeMoveToNode(@JvmField val dx: Float, @JvmField val dy: Float)

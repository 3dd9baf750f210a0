// Stand-in for the vector-graphics library's path node: line to.
package pathdata

data class LineToNode(@JvmField val x: Float, @JvmField val y: Float)

// Stand-in for the vector-graphics library's path node: vertical to.
package pathdata

data class VerticalToNode(@JvmField val y: Float)

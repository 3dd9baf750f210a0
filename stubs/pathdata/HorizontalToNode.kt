// Stand-in for the vector-graphics library's path node: horizontal to.
package pathdata

data class HorizontalToNode(@JvmField val x: Float)

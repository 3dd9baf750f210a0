// Stand-in for the vector-graphics library's path node: relative horizontal to.
package pathdata

data class RelativeHorizontalToNode(@JvmField val dx: Float)

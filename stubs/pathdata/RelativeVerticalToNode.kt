// Stand-in for the vector-graphics library's path node: relative vertical to.
package pathdata

data class RelativeVerticalToNode(@JvmField val dy: Float)

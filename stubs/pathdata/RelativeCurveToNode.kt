// Stand-in for the vector-graphics library's path node: relative curve to.
package pathdata

data class RelativeCurveToNode(@JvmField val dx1: Float, @JvmField val dy1: Float, @JvmField val dx2: Float, @JvmField val dy2: Float, @JvmField val dx3: Float, @JvmField val dy3: Float)

// Stand-in for the vector-graphics library's path node: curve to.
package pathdata

data class CurveToNode(@JvmField val x1: Float, @JvmField val y1: Float, @JvmField val x2: Float, @JvmField val y2: Float, @JvmField val x3: Float, @JvmField val y3: Float)

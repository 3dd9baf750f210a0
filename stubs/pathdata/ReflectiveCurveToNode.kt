// Stand-in for the vector-graphics library's path node: reflective curve to.
package pathdata

data class ReflectiveCurveToNode(@JvmField val x1: Float, @JvmField val y1: Float, @JvmField val x2: Float, @JvmField val y2: Float)

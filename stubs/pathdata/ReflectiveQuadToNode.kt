// Stand-in for the vector-graphics library's path node: reflective quad to.
package pathdata

data class ReflectiveQuadToNode(@JvmField val x: Float, @JvmField val y: Float)

// Stand-in for the vector-graphics library's path node: close the current contour.
package pathdata

class CloseNode private constructor() {
    override fun toString(): String = "Close"

    companion object {
        @JvmField
        val instance: CloseNode = CloseNode()
    }
}

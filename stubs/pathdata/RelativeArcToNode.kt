// Stand-in for the vector-graphics library's path node: relative elliptical arc to.
package pathdata

data class RelativeArcToNode(
    @JvmField val horizontalEllipseRadius: Float,
    @JvmField val verticalEllipseRadius: Float,
    @JvmField val theta: Float,
    @JvmField val isMoreThanHalf: Boolean,
    @JvmField val isPositiveArc: Boolean,
    @JvmField val arcStartDx: Float,
    @JvmField val arcStartDy: Float,
)

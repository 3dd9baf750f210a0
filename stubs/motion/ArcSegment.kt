// Stand-in for the animation library's arc-spline segment: one quarter-ellipse (or line) from (x0, y0) at t0 to (x1, y1) at t1.
package motion

class ArcSegment(
    @JvmField val arcMode: Int,
    @JvmField val t0: Float,
    @JvmField val t1: Float,
    @JvmField val x0: Float,
    @JvmField val y0: Float,
    @JvmField val x1: Float,
    @JvmField val y1: Float,
)

package app.render

/** An outline that is a rectangle with rounded corners. */
class OutlineRoundRect(val roundRect: RoundRect)

/** A rectangle and the x and y radii of its four corners, clockwise from the top left. */
class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val radii: FloatArray
)

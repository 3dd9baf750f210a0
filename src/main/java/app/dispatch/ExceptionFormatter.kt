/*
 * Collects static helpers that several files call: error text, string joining and
 * rounded-rectangle paths. format compares cause to error by identity, so an error given as its
 * own cause prints once. Example: error E with label "Error" gives "Error: E", while a distinct
 * cause C with label "Cause" gives "Error: E, Cause: C". formatException only delegates to format,
 * and append joins its three parts in order.
 */
package app.dispatch

/**
 * Shared error and drawing helpers that several files call as ExceptionFormatter's functions.
 */
object ExceptionFormatter {
    /**
     * The error text "label: error"; a cause other than the error itself follows as
     * ", causeLabel: cause".
     */
    @JvmStatic
    fun format(error: Any?, label: String, cause: Any?, causeLabel: String): String =
        if (cause === error) "$label: $error" else "$label: $error, $causeLabel: $cause"

    /** The same error text as [format], under the name the wallet-adapter handler calls. */
    @JvmStatic
    fun formatException(error: Any?, label: String, cause: Any?, causeLabel: String): String =
        format(error, label, cause, causeLabel)

    /** [text] followed by [item] and [separator]. */
    @JvmStatic
    fun append(text: String, item: Any?, separator: String): String = text + item + separator

    /** Adds the rounded rectangle to the path, clockwise. */
    @JvmStatic
    fun addRoundRect(path: app.render.RenderPath, roundRect: app.render.RoundRect) {
        // The edges are copied into a RectF and the radii are passed on unchanged.
        // Path.addRoundRect reads them as eight values, an x and a y radius per corner.
        path.nativePath.addRoundRect(
            android.graphics.RectF(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom),
            roundRect.radii,
            android.graphics.Path.Direction.CW
        )
    }
}

/*
 * Adds no separator: format(5, "ms", sb) on an empty builder appends and returns "5ms", and any
 * text already in the builder is returned as well.
 */
package app.util

object DurationFormatter {
    /** Appends the value and its unit to the builder and returns the builder's text. */
    fun format(value: Long, unit: String, builder: StringBuilder): String =
        builder.append(value).append(unit).toString()
}

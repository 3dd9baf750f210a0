/*
 * Throws IllegalArgumentException for null; any other value, including false or zero, comes back
 * unchanged.
 */
package app.util

object Checks {
    /** Returns [value], or fails with [message] when it is null. */
    fun <T> requireNonNull(value: T?, message: String): T {
        if (value == null) throw IllegalArgumentException(message)
        return value
    }
}

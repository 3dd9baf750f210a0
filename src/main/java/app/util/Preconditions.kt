/*
 * Throws an IllegalStateException with no message when the condition is false.
 */
package app.util

object Preconditions {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) {
            throw IllegalStateException()
        }
    }
}

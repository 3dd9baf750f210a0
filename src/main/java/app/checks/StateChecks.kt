/*
 * A state check for Java callers; the exception carries no message.
 */
package app.checks

object StateChecks {
    /** Throws IllegalStateException when [state] is false. */
    @JvmStatic
    fun check(state: Boolean) {
        if (!state) throw IllegalStateException()
    }
}

// Stand-in for the support library's precondition checks.
package checks

object PreconditionChecks {
    @JvmStatic
    fun <T> checkNotNull(reference: T?, message: Any): T {
        if (reference == null) {
            throw NullPointerException(message.toString())
        }
        return reference
    }
}

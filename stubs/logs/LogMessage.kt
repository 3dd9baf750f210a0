// Stand-in for the logging library's lazy message: built from its kind and value when it is written.
package logs

class LogMessage(val kind: Int, val value: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> "Authentication error: $value"
        6 -> "Authentication succeeded: $value"
        else -> value.toString()
    }
}

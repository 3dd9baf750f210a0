// Stand-in for a library's handler that writes out what it holds when the app's state changes.
package lifecycle

fun interface LifecycleHandler {
    fun flush()
}

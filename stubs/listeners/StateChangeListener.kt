// Stand-in for the work library's constraint listener.
package listeners

fun interface StateChangeListener {
    fun onStateChanged(state: Any?)
}

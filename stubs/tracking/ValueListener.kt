// Stand-in for the tracking library's value listener.
package tracking

fun interface ValueListener {
    fun onValue(value: Any?)
}

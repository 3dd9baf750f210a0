// Stand-in for the tracking library's value source: gives its current value.
package util

fun interface ValueSource {
    fun currentValue(): Any?
}

// Stand-in for the UI toolkit's nearest-range state: the window of item indices (c) around the first visible item, in slides of b.
package h0

class Q_2(@JvmField val b: Int) {
    @JvmField
    var c: IntRange = 0 until b

    fun a(firstVisibleItem: Int) {
        val start = firstVisibleItem / b * b
        c = maxOf(0, start - b) until start + 2 * b
    }
}

// Stand-in for the UI toolkit's interval list: entries read by index (p), with their count (e).
package B7

class l_2(contents: List<Any?>) {
    private val entries = contents.map { Entry(it) }

    @JvmField
    var e: Int = entries.size

    fun p(index: Int): Entry = entries[index]

    class Entry(@JvmField val c: Any?)
}

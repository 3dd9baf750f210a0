// Stand-in for the media library's loader wrapper of one streaming track: its load info (a), whether canceled (b), its buffered position (c) and its format (d).
package i3

class p_2(loadable: q3.k_2) {
    @JvmField
    val a = LoadInfo(loadable)

    @JvmField
    var b: Boolean = false

    @JvmField
    var c: Long = 0L

    @JvmField
    var d: Any? = null

    /** Cancels the load. */
    fun a() {
        b = true
    }

    class LoadInfo(@JvmField val b: q3.k_2)
}

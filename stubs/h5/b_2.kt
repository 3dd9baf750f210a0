// Stand-in for the disk cache's entry: its key (a) and whether a completed edit made it readable (d).
package h5

class b_2(@JvmField val a: String) {
    @JvmField
    var d: Boolean = false
}

// Stand-in for the paging library's hint handler state: the prepend (e) and append (i) hint states and the last access hint (b).
package V4

class i_2(@JvmField val a: Any?) {
    @JvmField
    var e: Any? = g4.z_2()

    @JvmField
    var i: Any? = g4.z_2()

    @JvmField
    var b: g4.v1_2? = null

    /** Records the access hint, if any, and applies the update to both directions' states. */
    fun M(accessHint: g4.v1_2?, update: (Any?, Any?) -> Unit) {
        synchronized(this) {
            if (accessHint != null) {
                b = accessHint
            }
            update(e, i)
        }
    }
}

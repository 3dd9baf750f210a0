// Stand-in for the aspect library's text maker, whose middle form (f) writes short type names.
package ib

class b_2(@JvmField val a: Boolean) {
    companion object {
        @JvmField
        val f = b_2(true)
    }
}

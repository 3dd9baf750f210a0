// Stand-in for the aspect library's method signature: its declaring type (a) and name (b).
package Ua

class n_2(@JvmField val a: String, @JvmField val b: String) {
    fun m(): String = "$a.$b()"
}

// Stand-in for the UI toolkit's mutable int state.
package y0

class d0_2(@JvmField var a: Int) {
    fun k(value: Int) {
        a = value
    }
}

// Stand-in for the UI toolkit's mutable float state.
package y0

class c0_2(@JvmField var a: Float) {
    fun h(): Float = a

    fun k(value: Float) {
        a = value
    }
}

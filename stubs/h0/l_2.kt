// Stand-in for the UI toolkit's scroll scope of a lazy layout: the visible items and a jump to one of them.
package h0

interface l_2 {
    fun a(): Int
    fun k(): Int
    fun p(i: Int, i1: Int)
    fun q(): Int
    fun s(i: Int): Float
    fun w(): Int
}

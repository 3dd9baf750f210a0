// Stand-in for the paging library's viewport hint: how many items are shown before (a) and after (b) the viewport.
package g4

open class y1_2(@JvmField val a: Int, @JvmField val b: Int)

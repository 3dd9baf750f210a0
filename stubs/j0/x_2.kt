// Stand-in for the UI toolkit's pager layout info: the visible pages (a), the page size (b) and the spacing between pages (c).
package j0

class x_2(@JvmField val a: List<j_2>, @JvmField val b: Int, @JvmField val c: Int)

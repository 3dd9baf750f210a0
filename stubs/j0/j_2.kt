// Stand-in for the UI toolkit's laid-out page: its index (a) and its offset (m).
package j0

class j_2(@JvmField val a: Int, @JvmField val m: Float)

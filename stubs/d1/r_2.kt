// Stand-in for the UI toolkit's stored pointer state: uptime (a), position on screen (b) and whether it was down (c).
package d1

class r_2(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Boolean)

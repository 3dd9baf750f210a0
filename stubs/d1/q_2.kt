// Stand-in for the UI toolkit's pointer change: the current and previous state of one pointer.
package d1

class q_2(
    @JvmField val a: Long, // pointer id
    @JvmField val b: Long, // uptime
    @JvmField val c: Long, // position
    @JvmField val d: Boolean, // pressed
    @JvmField val e: Float, // pressure
    @JvmField val f: Long, // previous uptime
    @JvmField val g: Long, // previous position
    @JvmField val h: Boolean, // previously pressed
    @JvmField val i: Int, // pointer type
    @JvmField val j: Any?, // historical points
    @JvmField val k: Long, // scroll delta
    @JvmField val l: Long, // original event position
)

// Stand-in for the UI toolkit's raw pointer data from one input event.
package d1

class s_2(
    @JvmField val a: Long, // pointer id
    @JvmField val b: Long, // uptime
    @JvmField val c: Long, // packed position on screen
    @JvmField val d: Long, // packed position
    @JvmField val e: Boolean, // down
    @JvmField val f: Float, // pressure
    @JvmField val g: Int, // pointer type
    @JvmField val i: Any?, // historical points
    @JvmField val j: Long, // scroll delta
    @JvmField val k: Long, // original event position
)

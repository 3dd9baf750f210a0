// Stand-in for the UI toolkit's internal pointer event: the changes by pointer id, a kind tag and the source event.
package A

class e0_2(@JvmField val a: Any?, @JvmField val b: Int, @JvmField val c: Any?)

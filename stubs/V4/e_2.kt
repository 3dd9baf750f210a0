// Stand-in for the UI toolkit's pointer input event: the pointer data it carries (e).
package V4

class e_2(@JvmField val e: Any?)

// Stand-in for the UI toolkit's pager state: the current page and its offset, the layout info and the remeasurement handle.
package j0

import kotlinx.coroutines.flow.MutableStateFlow

abstract class E_2 {
    @JvmField
    var d: Int = 0 // first visible page offset

    @JvmField
    var e: Int = 0 // first visible page

    @JvmField
    val c = ScrollPosition()

    @JvmField
    val o = MutableStateFlow<Any?>(x_2(emptyList(), 0, 0))

    @JvmField
    val w = MutableStateFlow<Any?>(null)

    /** The number of pages. */
    abstract fun l(): Int

    fun k(): x_2 = o.value as x_2

    /** The current page. */
    fun j(): Int = c.c.a

    /** The page size. */
    fun m(): Int = k().b

    /** The page size with the spacing after it. */
    fun n(): Int = k().b + k().c

    class ScrollPosition {
        @JvmField
        val c = y0.d0_2(0) // current page

        @JvmField
        val d = y0.c0_2(0.0f) // current page offset fraction

        @JvmField
        var e: Any? = null // key of the current page

        @JvmField
        val f = h0.Q_2(30) // nearest range
    }
}

// Stand-in for the media library's track selection orderings: format values in natural order.
package selection

import collect.OrderingBase

object TrackSelectionOrderings {
    @JvmField
    val FORMAT_VALUE_ORDERING: OrderingBase = object : OrderingBase() {
        @Suppress("UNCHECKED_CAST")
        override fun compare(a: Any?, b: Any?): Int = (a as Comparable<Any?>).compareTo(b)
    }
}

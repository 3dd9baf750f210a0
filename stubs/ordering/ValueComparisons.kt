// Stand-in for the primitives library's comparisons of long values.
package ordering

object ValueComparisons {
    @JvmStatic
    fun compare(left: Long, right: Long): Int = if (left < right) -1 else if (left > right) 1 else 0
}

// Stand-in for the math library's rounding.
package numeric

object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)
}

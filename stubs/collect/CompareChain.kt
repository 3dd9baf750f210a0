// Stand-in for the collections library's comparison chain: the first nonzero comparison decides.
package collect

abstract class CompareChain {
    abstract fun compareInts(left: Int, right: Int): CompareChain

    abstract fun <T> compareWith(left: T, right: T, comparator: Comparator<in T>): CompareChain

    abstract fun result(): Int

    companion object {
        @JvmStatic
        fun fromComparison(result: Int): CompareChain =
            if (result < 0) InactiveCompareChain.LESS else if (result > 0) InactiveCompareChain.GREATER else ActiveCompareChain.ACTIVE
    }
}

/** A chain whose result is already decided: later comparisons are skipped. */
internal class InactiveCompareChain(private val result: Int) : CompareChain() {
    override fun compareInts(left: Int, right: Int): CompareChain = this

    override fun <T> compareWith(left: T, right: T, comparator: Comparator<in T>): CompareChain = this

    override fun result(): Int = result

    companion object {
        val LESS = InactiveCompareChain(-1)
        val GREATER = InactiveCompareChain(1)
    }
}

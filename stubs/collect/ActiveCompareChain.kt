// Stand-in for the collections library's comparison chain that has found no difference yet.
package collect

class ActiveCompareChain private constructor() : CompareChain() {
    override fun compareInts(left: Int, right: Int): CompareChain = fromComparison(left.compareTo(right))

    override fun <T> compareWith(left: T, right: T, comparator: Comparator<in T>): CompareChain =
        fromComparison(comparator.compare(left, right))

    override fun result(): Int = 0

    companion object {
        @JvmField
        val ACTIVE = ActiveCompareChain()
    }
}

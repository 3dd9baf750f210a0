// Stand-in for the collections library's immutable-list factory: copies a collection unless it is already immutable.
package C7

object L_2 {
    @JvmStatic
    fun t(elements: Collection<*>): f0_2 = if (elements is f0_2) elements else f0_2(elements)
}

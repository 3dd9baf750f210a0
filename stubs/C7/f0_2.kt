// Stand-in for the collections library's immutable list: a fixed copy of the given elements.
package C7

open class f0_2(elements: Collection<*>) : java.util.AbstractList<Any?>() {
    /**
     * Null elements are kept in this stub, whereas the collections library's immutable list
     * rejects them with a NullPointerException.
     */
    private val items: List<Any?> = ArrayList(elements)

    override val size: Int
        get() = items.size

    override fun get(index: Int): Any? = items[index]
}

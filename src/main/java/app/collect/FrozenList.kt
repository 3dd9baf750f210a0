/*
 * A read-only list backed by its own array: copyOf copies other collections, so later changes to
 * them do not show, and shares a FrozenList as it is.
 */
package app.collect

/** A list that cannot change once made. */
class FrozenList private constructor(private val items: Array<Any?>) : AbstractList<Any?>(), RandomAccess {
    override val size: Int get() = items.size

    override fun get(index: Int): Any? = items[index]

    companion object {
        /** A frozen copy of [list]; a frozen list is returned as it is. */
        @JvmStatic
        fun copyOf(list: Collection<*>): FrozenList =
            list as? FrozenList ?: FrozenList(list.toTypedArray())
    }
}

/*
 * add returns the builder for chaining; each build copies, so later adds leave earlier lists
 * unchanged.
 */
package app.collect

/** Builds a [FrozenList]; each build is a copy of what was added so far. */
class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder {
        items.add(item)
        return this
    }

    fun build(): FrozenList = FrozenList.copyOf(items)
}

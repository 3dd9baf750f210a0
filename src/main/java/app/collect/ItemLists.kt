/*
 * Copies the arguments, so a passed array changed later leaves the list alone.
 */
package app.collect

import java.util.Collections

object ItemLists {
    /** An unmodifiable list of [items] in the order given. */
    fun of(vararg items: Any?): List<Any?> = Collections.unmodifiableList(items.toList())
}

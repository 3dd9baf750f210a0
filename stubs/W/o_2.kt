// Stand-in for the collections library's long-keyed map.
package W

class o_2 {
    private val values: LinkedHashMap<Long, Any?>

    constructor(initialCapacity: Int) {
        values = LinkedHashMap(initialCapacity)
    }

    /** A copy of source, or an empty map when source is null. */
    constructor(source: o_2?) {
        values = if (source == null) LinkedHashMap() else LinkedHashMap(source.values)
    }

    fun d(key: Long): Any? = values[key]

    fun h(value: Any?, key: Long) {
        values[key] = value
    }

    fun i(key: Long): Any? = values.remove(key)
}

// Stand-in for the disk cache: entries by key, readable once an edit of them has completed.
package h5

class f_2 {
    private val entries = LinkedHashMap<String, b_2>()

    fun b(entry: b_2, success: Boolean) {
        if (success) {
            entry.d = true
            entries[entry.a] = entry
        } else if (!entry.d) {
            entries.remove(entry.a)
        }
    }

    /** The readable entry under key, or null. */
    fun e(key: String): b_2? {
        val entry = entries[key] ?: return null
        return if (entry.d) entry else null
    }
}

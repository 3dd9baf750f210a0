/*
 * Reads only Cache-Control headers, several of which may be given; their directives are merged
 * into one set of values.
 */
package app.cache

/**
 * The directives of the Cache-Control headers (names in any case): no-store, max-age (-1 when
 * absent), public and private.
 */
class CacheControl(headers: List<Pair<String, String>>) {
    val noStore: Boolean
    val maxAge: Int
    val isPublic: Boolean
    val isPrivate: Boolean

    init {
        var noStore = false
        var maxAge = -1
        var isPublic = false
        var isPrivate = false
        for ((header, value) in headers) {
            if (!header.equals("Cache-Control", ignoreCase = true)) continue
            // Each comma-separated directive splits at its first =: max-age="60" gives name
            // max-age and argument 60, and a bare no-store gets an empty argument.
            for (part in value.split(',')) {
                val directive = part.trim()
                val name = directive.substringBefore('=').trim().lowercase()
                val argument = directive.substringAfter('=', "").trim().trim('"')
                // A non-numeric max-age resets maxAge to -1, and a later max-age replaces an
                // earlier one.
                when (name) {
                    "no-store" -> noStore = true
                    "max-age" -> maxAge = argument.toIntOrNull() ?: -1
                    "public" -> isPublic = true
                    "private" -> isPrivate = true
                }
            }
        }
        this.noStore = noStore
        this.maxAge = maxAge
        this.isPublic = isPublic
        this.isPrivate = isPrivate
    }
}

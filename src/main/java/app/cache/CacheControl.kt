package app.cache

/**
 * The directives of Cache-Control header values: no-store, max-age (-1 when absent), public and
 * private.
 */
class CacheControl(headerValues: List<String>) {
    val noStore: Boolean
    val maxAge: Int
    val isPublic: Boolean
    val isPrivate: Boolean

    init {
        var noStore = false
        var maxAge = -1
        var isPublic = false
        var isPrivate = false
        for (value in headerValues) {
            for (part in value.split(',')) {
                val directive = part.trim()
                val name = directive.substringBefore('=').trim().lowercase()
                val argument = directive.substringAfter('=', "").trim().trim('"')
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

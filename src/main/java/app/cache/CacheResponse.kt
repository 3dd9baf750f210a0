/*
 * Looks up headers ignoring case; with a repeated header the last wins, and cacheControl is parsed
 * anew each call.
 */
package app.cache

/** A response as the cache sees it: its status code and headers (names in any case). */
class CacheResponse(val statusCode: Int, private val headers: List<Pair<String, String>>) {
    /** The last value of the header, or null. */
    fun header(name: String): String? = headers.lastOrNull { it.first.equals(name, ignoreCase = true) }?.second

    fun cacheControl(): CacheControl = CacheControl(headers)
}

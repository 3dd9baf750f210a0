/*
 * Parses Cache-Control afresh from the headers on each call.
 */
package app.cache

/** A request as the cache sees it: its headers (names in any case). */
class CacheRequest(private val headers: List<Pair<String, String>>) {
    fun cacheControl(): CacheControl = CacheControl(headers)
}

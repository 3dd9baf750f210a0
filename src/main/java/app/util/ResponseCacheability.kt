/*
 * Decides whether a response may be cached, from its status code and from the no-store directives
 * of both the response and the request.
 */
package app.util

import app.cache.CacheRequest
import app.cache.CacheResponse

fun isCacheable(response: CacheResponse, request: CacheRequest): Boolean {
    return when (response.statusCode) {
        // The listed codes are cacheable unless either side sets no-store; any status code not
        // handled here gives false.
        200, 203, 204, 300, 301, 308, 404, 405, 410, 414, 501 -> !response.cacheControl().noStore && !request.cacheControl().noStore
        // Temporary redirects are only cacheable with explicit freshness information.
        302, 307 -> when {
            response.header("Expires") != null -> !response.cacheControl().noStore && !request.cacheControl().noStore
            // A maxAge of -1 means no max-age, so this branch needs an explicit value.
            response.cacheControl().maxAge != -1 -> !response.cacheControl().noStore && !request.cacheControl().noStore
            response.cacheControl().isPublic -> !response.cacheControl().noStore && !request.cacheControl().noStore
            response.cacheControl().isPrivate -> !response.cacheControl().noStore && !request.cacheControl().noStore
            else -> false
        }
        else -> false
    }
}

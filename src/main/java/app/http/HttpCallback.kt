/*
 * Declares the two outcomes an HTTP call reports: a response or a failure.
 */
package app.http

/** Receives the outcome of an HTTP call. */
interface HttpCallback {
    fun onResponse(call: HttpCall, response: HttpResponse)

    fun onFailure(call: HttpCall, error: Throwable)
}

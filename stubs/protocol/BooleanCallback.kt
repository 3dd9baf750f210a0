// Stand-in for the wallet-adapter library's request completion callback: answers one dApp request.
package protocol

interface BooleanCallback {
    /** Approves (true) or declines (false) the request. */
    fun onResult(value: Boolean)

    /** Completes the request with a result value; null declines or empties it. */
    fun complete(value: Any?)

    /** Fails the request with an error that goes back to the dApp. */
    fun fail(error: Exception)
}

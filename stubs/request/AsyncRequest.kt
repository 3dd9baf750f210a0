// Stand-in for the wallet-adapter library's base request: a dApp request waiting for its callback to be completed.
package request

import protocol.BooleanCallback

open class AsyncRequest(type: Int, @JvmField val callback: BooleanCallback) {
    /** The completion the request's owner casts to the future it expects. */
    @JvmField
    val request: Any = callback

    fun failWith(error: Exception) = callback.fail(error)

    fun completeWithInternalError(error: Exception) = callback.fail(error)

    fun reject(error: Exception) = callback.fail(error)
}

// Stand-in for the reactive library's single-value emitter.
package emitter

interface ResultEmitter {
    fun onSuccess(value: Any?)

    fun onError(error: Throwable)
}

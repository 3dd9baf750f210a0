// Stand-in for the futures library's success callback of a future.
package futures

fun interface SuccessCallback<T> {
    fun onSuccess(result: T)
}

// Stand-in for the work library's settable future: set, fail, or follow another future.
package results

import app.future.AsyncResult

class ResultFuture : BaseFuture() {

    fun set(v: Any?): Boolean = complete(v)

    fun setException(error: Throwable): Boolean = complete(Failure(error))

    /** Takes on the outcome of [other] once it completes. */
    fun setFuture(other: AsyncResult): Boolean {
        if (isDone) return false
        other.addListener({
            try {
                set(other.get())
            } catch (e: java.util.concurrent.CancellationException) {
                cancel(false)
            } catch (e: java.util.concurrent.ExecutionException) {
                setException(e.cause ?: e)
            }
        }, Runnable::run)
        // Later set calls still win here; the library's SettableFuture refuses them.
        return true
    }
}

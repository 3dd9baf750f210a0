// Stand-in for the futures library's completer: settles the future it was handed out for.
package androidx.concurrent.futures

import java.util.concurrent.Executor
import results.ResultFuture

/**
 * Completer of [future]; a() sets its value, b() fails it, c() cancels it. Generic in the value
 * type, as its callers write it (j_2<Void>, j_2<Boolean>, j_2<Any?>).
 */
class j_2<T>(val future: ResultFuture = ResultFuture()) {

    fun a(value: T): Boolean = future.set(value)

    fun b(error: Throwable): Boolean = future.setException(error)

    fun c(): Boolean = future.cancel(false)

    /** Runs [listener] on [executor] once the future is cancelled. */
    fun addCancellationListener(listener: Runnable, executor: Executor) {
        future.addListener({ if (future.isCancelled) listener.run() }, executor)
    }
}

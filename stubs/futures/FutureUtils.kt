// Stand-in for the camera library's future helpers: passes one future's outcome to a completer.
package futures

import androidx.concurrent.futures.j_2
import app.future.AsyncResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object FutureUtils {

    /**
     * Settles [completer] with the outcome of [future] once it completes; with
     * [propagateCancellation], cancelling the completer's future cancels [future] too.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> propagate(propagateCancellation: Boolean, future: AsyncResult, completer: j_2<T>, executor: Executor) {
        future.addListener({
            try {
                completer.a(future.get() as T)
            } catch (e: CancellationException) {
                completer.c()
            } catch (e: ExecutionException) {
                completer.b(e.cause ?: e)
            }
        }, executor)
        if (propagateCancellation) {
            completer.addCancellationListener({ future.cancel(true) }, Runnable::run)
        }
    }
}

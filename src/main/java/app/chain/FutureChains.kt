package app.chain

import androidx.concurrent.futures.j_2
import app.future.AsyncResult
import futures.FutureUtils
import java.util.concurrent.Executor

object FutureChains {
    /** Settles [completer] with the outcome of [future]; see [FutureUtils.propagate]. */
    fun <T> propagate(propagateCancellation: Boolean, future: AsyncResult, completer: j_2<T>, executor: Executor) {
        FutureUtils.propagate(propagateCancellation, future, completer, executor)
    }
}

// Stand-in for the work library's abstract future: holds one outcome and runs listeners once.
package results

import app.future.AsyncResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class BaseFuture : AsyncResult {

    /** A failure held as the outcome. */
    class Failure(val error: Throwable)

    private object Unset

    private val lock = Object()
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    /** The outcome: a value, a [Failure], a [Cancellation], or unset while pending. */
    @Volatile
    var value: Any? = Unset
        private set

    protected fun complete(outcome: Any?): Boolean {
        val toRun: List<Pair<Runnable, Executor>>
        synchronized(lock) {
            if (value !== Unset) return false
            value = outcome
            toRun = ArrayList(listeners)
            listeners.clear()
            lock.notifyAll()
        }
        // Here an executor that throws stops the remaining listeners and escapes from complete,
        // while the work library's AbstractFuture logs such a RuntimeException and runs the rest.
        for ((listener, executor) in toRun) executor.execute(listener)
        return true
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(lock) {
            if (value === Unset) {
                listeners.add(listener to executor)
                return
            }
        }
        // Here an executor's exception reaches the caller, while AbstractFuture logs it instead.
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        complete(Cancellation(mayInterruptIfRunning, CancellationException("Future.cancel() was called.")))

    override fun isCancelled(): Boolean = value is Cancellation

    override fun isDone(): Boolean = value !== Unset

    override fun get(): Any? {
        synchronized(lock) {
            while (value === Unset) lock.wait()
        }
        return outcome()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        val end = System.nanoTime() + unit.toNanos(timeout)
        synchronized(lock) {
            while (value === Unset) {
                val left = end - System.nanoTime()
                if (left <= 0) throw TimeoutException()
                TimeUnit.NANOSECONDS.timedWait(lock, left)
            }
        }
        return outcome()
    }

    private fun outcome(): Any? = when (val v = value) {
        is Cancellation -> throw CancellationException("Task was cancelled.").apply { initCause(v.cause) }
        is Failure -> throw ExecutionException(v.error)
        else -> v
    }
}

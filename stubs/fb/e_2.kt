// Stand-in for the I/O library's asynchronous timeout: a node in the watchdog's queue, timed out by the watchdog thread.
package fb

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

open class e_2 {
    /** State: 0 idle, 1 queued, 2 timed out. */
    @JvmField
    var e: Int = 0

    /** The next node in the queue. */
    @JvmField
    var f: e_2? = null

    /** When this node times out, in System.nanoTime() terms. */
    @JvmField
    var g: Long = 0L

    /** The deadline, in System.nanoTime() terms. */
    @JvmField
    var deadlineNanoTime: Long = 0L

    fun c(): Long = deadlineNanoTime

    /** Called on the watchdog thread once this node timed out. */
    open fun timedOut() {}

    companion object {
        /** Guards the queue; i is its condition. */
        @JvmField
        val h: ReentrantLock = ReentrantLock()

        @JvmField
        val i: Condition = h.newCondition()

        /** How long the watchdog idles on an empty queue before it exits. */
        @JvmField
        val j: Long = 60_000L

        @JvmField
        val k: Long = TimeUnit.MILLISECONDS.toNanos(j)

        /** The queue's head node; null while no watchdog runs. */
        @JvmField
        var l: e_2? = null
    }
}

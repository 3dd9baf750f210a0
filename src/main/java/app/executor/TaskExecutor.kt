/*
 * Runs tasks one after another over another executor. execute queues the task and starts a drain
 * only when none is running. The drain loop then runs queued tasks until the queue is empty.
 */
package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs its tasks one at a time, in the order they were given, on the [delegate] executor. */
class TaskExecutor(private val delegate: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var draining = false

    override fun execute(command: Runnable) {
        synchronized(tasks) {
            tasks.add(command)
            // A drain already running will pick this task up, so only one delegate task drains at
            // a time.
            if (draining) return
            draining = true
        }
        delegate.execute { drain() }
    }

    private fun drain() {
        while (true) {
            val next = synchronized(tasks) {
                tasks.poll() ?: run {
                    // Cleared under the same lock as the empty poll, so a task added afterwards
                    // starts a new drain.
                    draining = false
                    null
                }
            } ?: return
            try {
                next.run()
            } catch (e: RuntimeException) {
                // A task's RuntimeException ends this drain and is rethrown. Tasks left queued
                // wait for the next execute to start a new drain.
                synchronized(tasks) { draining = false }
                throw e
            }
        }
    }
}

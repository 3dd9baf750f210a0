/*
 * Declares a task whose run returns a result, possibly null; TaskRunnable kind 4 runs it and
 * settles a completer with the outcome.
 */
package app.pending

/** A task waiting to run; its result completes whoever waits for it. */
fun interface PendingTask {
    fun run(): Any?
}

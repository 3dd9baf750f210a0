/*
 * Runs deferred work chosen by kind; only kind 4 does anything, and every other kind returns at
 * once. For kind 4 the arg cast happens outside the try, so a wrong arg throws. A target that is
 * not a PendingTask throws inside the try, and the completer is then failed with that exception.
 * Only Exception is caught, so an Error thrown by the task escapes run.
 */
package app.support

import androidx.concurrent.futures.j_2
import app.pending.PendingTask

/** Runs a deferred task, chosen by [kind], on the captured values. */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // Runs the pending task and completes the completer with its result or its failure.
                @Suppress("UNCHECKED_CAST")
                val completer = arg as j_2<Any?>
                try {
                    completer.a((target as PendingTask).run())
                } catch (e: Exception) {
                    completer.b(e)
                }
            }
        }
    }
}

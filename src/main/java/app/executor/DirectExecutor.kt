/*
 * Runs tasks synchronously, so an exception from a task reaches the caller of execute.
 */
package app.executor

import java.util.concurrent.Executor

/**
 * Runs each task at once on the calling thread.
 */
class DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}

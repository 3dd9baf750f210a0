/*
 * Returns one shared DirectExecutor, created when the object loads.
 */
package app.util

import app.executor.DirectExecutor

object ExecutorProvider {
    private val direct = DirectExecutor()

    fun directExecutor(): DirectExecutor = direct
}

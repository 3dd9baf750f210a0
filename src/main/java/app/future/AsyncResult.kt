/*
 * Extends Future with listener registration, naming the executor each listener runs on.
 */
package app.future

import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * A future whose completion can be listened to.
 */
interface AsyncResult : Future<Any?> {
    fun addListener(listener: Runnable, executor: Executor)
}

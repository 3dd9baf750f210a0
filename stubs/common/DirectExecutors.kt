// Stand-in for the camera library's executors: one that runs each task on the calling thread.
package common

import java.util.concurrent.Executor

object DirectExecutors {
    private val DIRECT = Executor { it.run() }

    fun direct(): Executor = DIRECT
}

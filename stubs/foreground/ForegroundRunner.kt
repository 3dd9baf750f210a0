// Stand-in for the work library's foreground step: a worker and the future of its run.
package foreground

import app.future.AsyncResult
import results.ResultFuture

class ForegroundRunner(val worker: Worker) {

    /** A worker that can give its foreground info. */
    fun interface Worker {
        fun getForegroundInfoAsync(): AsyncResult
    }

    val future = ResultFuture()
}

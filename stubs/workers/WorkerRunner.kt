// Stand-in for the work library's worker runner: the future of the worker's result.
package workers

import results.ResultFuture

class WorkerRunner {
    val resultFuture = ResultFuture()
}

/*
 * Keeps the running workers in a HashMap keyed by work spec id, together with a list of execution
 * listeners, and shares one lock object among them. findWorker returns null for an unknown id, and
 * cleanUpWorker ignores one. TAG names this class in log lines.
 */
package app.work

/** Keeps the runners of the work in progress, by work spec id, and the listeners of their execution. */
class WorkProcessor {
    @JvmField
    val lock = Any()

    @JvmField
    val listeners: MutableList<ExecutionCallback> = ArrayList()

    /** The running workers by work spec id; guarded by [lock]. */
    @JvmField
    val workers = HashMap<String, WorkRunner>()

    fun findWorker(workSpecId: String): WorkRunner? = workers[workSpecId]

    fun cleanUpWorker(workSpecId: String) {
        workers.remove(workSpecId)
    }

    companion object {
        const val TAG = "WorkProcessor"
    }
}

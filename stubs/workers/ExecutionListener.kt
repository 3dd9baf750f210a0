// Stand-in for the work library's listener told when a piece of work has run.
package workers

import work.WorkKey

fun interface ExecutionListener {
    fun onExecuted(id: WorkKey, needsReschedule: Boolean)
}

// Stand-in for the work library's processor: its lock and execution listeners.
package workers

class WorkProcessor {
    val lock = Any()
    val listeners = ArrayList<ExecutionListener>()
}

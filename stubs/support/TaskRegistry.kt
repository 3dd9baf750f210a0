// Stand-in for the task library's registry of pending and active tasks.
package support

import tasks.Task

class TaskRegistry(private val listener: (Task) -> Unit) {
    val pendingTasks = HashSet<Task>()
    val activeTasks = HashSet<Task>()
    val tasksById = HashMap<Any?, Any?>()

    /** Tells the registry's listener about [task]. */
    fun dispatch(task: Task) {
        listener(task)
    }
}

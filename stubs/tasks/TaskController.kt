// Stand-in for the task library's controller of a running task.
package tasks

fun interface TaskController {
    fun isActive(): Boolean
}

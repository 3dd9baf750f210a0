// Stand-in for the task library's task state: its id, its running handle and its apply hook.
package tasks

class TaskState(private val id: Any?, val handle: Handle?, val onApply: Runnable) {

    /** A running task's handle with its controller. */
    class Handle(val controller: TaskController)

    fun id(): Any? = id
}

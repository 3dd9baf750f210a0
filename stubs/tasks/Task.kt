// Stand-in for the task library's task: its current state and a hook run when it changes.
package tasks

class Task(val onStateChanged: Runnable) {
    var state: TaskState? = null
}

/*
 * Records a single outcome under the object's monitor. The first setResult or setException wins,
 * and any later call throws IllegalStateException, leaving the first outcome in place. Because the
 * result may itself be null, isComplete, not result, tells whether the task finished.
 */
package app.tasks

/** The producer's side of a task: completes it once, with a result or an exception. */
class Delegate {
    var isComplete = false
        private set
    var result: Any? = null
        private set
    var exception: Exception? = null
        private set

    @Synchronized
    fun setResult(value: Any?) {
        check(!isComplete) { "Task is already complete" }
        result = value
        isComplete = true
    }

    @Synchronized
    fun setException(error: Exception) {
        check(!isComplete) { "Task is already complete" }
        exception = error
        isComplete = true
    }
}

// Stand-in for the futures library's settable future: completed once by set().
package futures

class SettableResult {
    @Volatile
    private var done = false

    @Volatile
    private var value: Any? = null

    /** Completes the result; false when it was already complete. */
    @Synchronized
    fun set(value: Any?): Boolean {
        if (done) {
            return false
        }
        this.value = value
        done = true
        return true
    }

    fun isDone(): Boolean = done
}

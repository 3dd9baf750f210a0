// Stand-in for the camera library's surface output: a surface that can be asked to close.
package processing

import android.view.Surface
import app.dispatch.DispatchRunnable
import functions.EventConsumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class FrameOutput(val surface: Surface) {
    val lock = Any()
    var closeExecutor: Executor? = null
    var closeListener: EventConsumer? = null
    var closeRequested = false
    var closed = false
        private set

    /** Asks the listener, on its executor, to close this output; before one is set, remembers it. */
    fun requestClose() {
        val executor: Executor?
        val listener: EventConsumer?
        synchronized(lock) {
            closeRequested = true
            executor = closeExecutor
            listener = closeListener
        }
        if (executor != null && listener != null) {
            executor.execute(DispatchRunnable(this, 19, AtomicReference(listener)))
        }
    }

    fun close() {
        synchronized(lock) { closed = true }
    }
}

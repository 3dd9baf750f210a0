/*
 * Registers, on the control's result dispatcher, a listener that completes the given completer at
 * the first capture result whose tag is a Long not below updateId.
 */
package app.dispatch

import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2

/**
 * Completes once a capture result tagged with [updateId] or a later update id arrives.
 */
class SessionUpdateResolver(val control: CaptureControl, val updateId: Long) : k_2<Void?> {

    override fun b(completer: j_2<Void?>): Any {
        control.resultDispatcher.listeners.add(CaptureResultListener { result ->
            val tag = result.request.tag
            // Example: waiting for 5, tags 4 and null leave the listener registered. Tag 6
            // completes the wait and returns true, marking the listener done.
            if (tag is Long && tag >= updateId) {
                completer.a(null)
                true
            } else {
                false
            }
        })
        // The returned text names the wait by its id.
        return "waitForSessionUpdateId:$updateId"
    }
}

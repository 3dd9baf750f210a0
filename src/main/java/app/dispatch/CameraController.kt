/*
 * Tracks a camera's use cases by id and works out which ids the session should run. refreshSession
 * keeps only the entries that are both attached and active, in the map's insertion order, and
 * stores them in sessionUseCaseIds. u answers the attached question for a single id, and sessionId
 * names any session object.
 */
package app.dispatch

import android.util.Log
import androidx.camera.core.impl.f0_2

/**
 * Camera whose use cases are tracked by id in [attachState].
 */
class CameraController {

    /** Use cases by id, each with its attached (c) and active (d) flags. */
    class AttachState {
        val i = LinkedHashMap<String, f0_2>()

        /** Whether the use case with [useCaseId] is attached. */
        fun u(useCaseId: String): Boolean = i[useCaseId]?.c == true
    }

    var repeatingSession: Any? = null
    val attachState = AttachState()

    /** Ids of the use cases that are attached and active, as of the last refresh. */
    var sessionUseCaseIds: List<String> = emptyList()
        private set

    fun debugLog(message: String, error: Throwable?) {
        Log.d("Camera", message, error)
    }

    /** Rebuilds the session from the attached and active use cases. */
    fun refreshSession() {
        // Example: {a: attached and active, b: attached only, c: active only} gives [a]. A use
        // case added later shows up only after the next call.
        sessionUseCaseIds = attachState.i.filter { it.value.c && it.value.d }.keys.toList()
    }

    companion object {
        /**
         * Class name and hash code are joined with no separator, so a session of class Foo with
         * hash 42 gives "Foo42".
         */
        fun sessionId(session: Any): String = session.javaClass.name + session.hashCode()
    }
}

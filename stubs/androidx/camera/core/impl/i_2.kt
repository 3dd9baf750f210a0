// Stand-in for the camera library's observable state: holds the last value or error posted.
package androidx.camera.core.impl

import values.StateError
import work.StateValue

open class i_2 {
    /** The last value or error posted. */
    @Volatile
    var current: Any? = null
        private set

    fun b(value: StateValue) {
        current = value
    }

    fun c(error: StateError) {
        current = error
    }
}

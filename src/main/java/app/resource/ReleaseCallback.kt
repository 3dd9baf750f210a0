/*
 * Returning false for every message except 1 lets the Handler fall back to its own handleMessage.
 * A message 1 whose obj is not a ResourceHolder throws ClassCastException.
 */
package app.resource

import android.os.Handler
import android.os.Message

/** Handles the release messages posted to the main thread: message 1 releases its [ResourceHolder]. */
class ReleaseCallback(val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            (msg.obj as ResourceHolder).executeRelease()
            return true
        }
        return false
    }
}

// Stand-in for the media library's codec audio renderer: the dispatcher of its audio events.
package audio

import android.os.Handler

/**
 * Unlike the media library's dispatcher, which requires a handler whenever a listener is given,
 * this one accepts a listener with a null handler.
 */
class CodecAudioRenderer(@JvmField val eventDispatcher: EventDispatcher) {

    /** Delivers audio events to the listener on the handler's thread; without a handler, no events are sent. */
    class EventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: Listener?)

    fun interface Listener {
        fun onAudioSinkError(error: Exception)
    }
}

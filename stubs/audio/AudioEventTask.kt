// Stand-in for the media library's audio event delivery: one event, chosen by mode, handed to the dispatcher's listener.
package audio

class AudioEventTask(
    private val dispatcher: CodecAudioRenderer.EventDispatcher,
    private val error: Exception,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            // 4: the audio sink reported an error.
            4 -> dispatcher.listener?.onAudioSinkError(error)
        }
    }
}

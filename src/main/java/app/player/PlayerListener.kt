/*
 * Implementers override only the events they need. onCues is overloaded: one form takes a CueSet
 * with its presentation time, the other a bare list of cues.
 */
package app.player

import app.text.CueSet

/**
 * Receives a player's events; each has an empty default.
 */
interface PlayerListener {
    fun onMediaMetadataChanged(mediaInfo: MediaInfo) {}

    fun onAudioAttributesChanged(audioSettings: AudioSettings) {}

    fun onTrackSelectionParametersChanged(parameters: TrackSelectionSettings) {}

    fun onCues(cueSet: CueSet) {}

    fun onCues(cues: List<Any?>) {}

    fun onMetadata(metadata: StreamMetadata) {}
}

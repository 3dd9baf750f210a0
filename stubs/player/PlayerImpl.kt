// Stand-in for the player library's player: the state its playback-info updates apply to.
package player

import media.MediaTimeline

open class PlayerImpl(var playbackInfo: PlaybackState) {
    var pendingOperationAcks = 0
    var pendingDiscontinuity = false
    var pendingDiscontinuityReason = 0
    var maskingWindowIndex = -1
    var maskingWindowPositionMs = 0L
    val mediaSourceHolders = ArrayList<MediaSourceHolder>()
    val period = MediaTimeline.Period()

    /** Takes [newInfo] as the current playback info. */
    open fun updatePlaybackInfo(newInfo: PlaybackState, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityWindowStartPositionUs: Long, ignored: Int, repeatCurrentMediaItem: Boolean) {
        // Only stores it; the library's player also notifies its listeners of changes.
        playbackInfo = newInfo
    }
}

// Stand-in for the player library's playback info update sent from its playback thread.
package player

class PlaybackInfoUpdate(var playbackInfo: PlaybackState) {
    var operationAcks = 0
    var hasPositionDiscontinuity = false
    var discontinuityReason = 0
}

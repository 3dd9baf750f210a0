/*
 * Wraps a mutable owner whose media info can be replaced in place, while the session keeps the
 * same owner.
 */
package app.playback

import app.player.MediaInfo

/**
 * A playback session of a player; [owner] holds the player's current state.
 */
class PlaybackSession(val owner: Owner) {
    class Owner(var mediaInfo: MediaInfo)
}

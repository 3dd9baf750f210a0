package app.player

/** The audio attributes of playback. */
class AudioSettings(val usage: Int, val contentType: Int)

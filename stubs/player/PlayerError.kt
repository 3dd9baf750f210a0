// Stand-in for the player library's playback exception.
package player

class PlayerError(message: String) : Exception(message)

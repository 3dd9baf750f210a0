// Stand-in for the media library's audio track candidate: ordered by its score, and by bitrate for
// quality.
package selection

class AudioCandidate(val score: Int, val bitrate: Int) : Comparable<AudioCandidate> {
    /**
     * Only the score orders here; the media library compares many format fields.
     */
    override fun compareTo(other: AudioCandidate): Int = score.compareTo(other.score)

    fun compareQuality(other: AudioCandidate): Int = bitrate.compareTo(other.bitrate)
}

// Stand-in for the media library's text track candidate: its score.
package selection

class TextCandidate(val score: Int) {
    fun compareQuality(other: TextCandidate): Int = score.compareTo(other.score)
}

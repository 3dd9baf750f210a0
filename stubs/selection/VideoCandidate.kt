// Stand-in for the media library's video track candidate: whether it meets the constraints and the
// capabilities, and its quality values.
package selection

class VideoCandidate(
    val meetsConstraints: Boolean,
    val meetsCapabilities: Boolean,
    val qualityValue: Int,
    val secondaryQualityValue: Int
) {
    companion object {
        /** A candidate within the constraints, then within the capabilities, sorts higher. */
        @JvmStatic
        fun compareNonQuality(left: VideoCandidate, right: VideoCandidate): Int {
            val result = left.meetsConstraints.compareTo(right.meetsConstraints)
            return if (result != 0) result else left.meetsCapabilities.compareTo(right.meetsCapabilities)
        }
    }
}

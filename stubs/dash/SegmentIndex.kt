// Stand-in for the streaming library's segment index of a period: segment numbers, times and locations.
package dash

import manifest.RangedLocation

interface SegmentIndex {
    fun firstSegment(): Long

    fun firstAvailableSegment(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun segmentCount(periodDurationUs: Long): Long

    fun availableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun segmentAt(timeUs: Long, periodDurationUs: Long): Long

    fun segmentStartUs(segmentNum: Long): Long

    fun segmentDurationUs(segmentNum: Long, periodDurationUs: Long): Long

    fun nextSegmentAvailableUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun segmentLocation(segmentNum: Long): RangedLocation

    fun isExplicit(): Boolean

    fun isInfinite(): Boolean
}

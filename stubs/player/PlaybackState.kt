// Stand-in for the player library's playback info: timeline, period and positions.
package player

import media.MediaTimeline

class PlaybackState(val timeline: MediaTimeline, val periodId: PeriodId, val positionUs: Long, val discontinuityStartPositionUs: Long) {

    /** Which period is played; an ad group index other than -1 marks an ad. */
    data class PeriodId(val periodUid: Any?, val adGroupIndex: Int = -1) {
        fun isAd(): Boolean = adGroupIndex != -1
    }
}

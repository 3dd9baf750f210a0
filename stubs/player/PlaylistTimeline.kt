// Stand-in for the player library's playlist timeline: the child timelines in playlist order.
package player

import media.MediaTimeline

class PlaylistTimeline(vararg val timelines: MediaTimeline) : MediaTimeline() {

    override fun getPeriodCount(): Int = timelines.sumOf { it.getPeriodCount() }

    override fun getPeriodByUid(uid: Any?, period: MediaTimeline.Period): MediaTimeline.Period {
        for (child in timelines) {
            try {
                return child.getPeriodByUid(uid, period)
            } catch (e: IllegalArgumentException) {
                // not in this child
            }
        }
        throw IllegalArgumentException("Unknown period uid: $uid")
    }
}

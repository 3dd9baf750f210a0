/*
 * Keeps a timeline for each period the player still needs. updateTimelines rebuilds the map from
 * the queue or, with an empty queue, from the playing, reading and current periods, and
 * findCurrentPeriod picks the tracked period the player is on. The new map replaces the old one
 * whole, so a period no longer tracked loses its entry.
 */
package app.common

import app.media.Timeline
import app.media.TimelinePeriod
import app.player.PlaybackEngine
import app.source.PeriodId

/** Tracks the player's queue of media periods: the playing, reading and current ones, and their timelines. */
class PeriodQueueTracker {
    var queue: List<Any?> = emptyList()
    var playingPeriod: PeriodId? = null
    var readingPeriod: PeriodId? = null
    var currentPeriod: PeriodId? = null
    val period = TimelinePeriod()

    /** The timeline known for each tracked period. */
    var timelines: Map<PeriodId, Timeline> = emptyMap()
        private set

    fun updateTimelines(timeline: Timeline) {
        val updated = LinkedHashMap<PeriodId, Timeline>()
        // With no queue, the three named periods are used, each once.
        if (queue.isEmpty()) {
            addTimeline(updated, playingPeriod, timeline)
            if (readingPeriod != playingPeriod) {
                addTimeline(updated, readingPeriod, timeline)
            }
            if (currentPeriod != playingPeriod && currentPeriod != readingPeriod) {
                addTimeline(updated, currentPeriod, timeline)
            }
        } else {
            // Every queued item is cast to PeriodId; the current period is added only when the
            // queue lacks it.
            for (id in queue) {
                addTimeline(updated, id as PeriodId, timeline)
            }
            if (!queue.contains(currentPeriod)) {
                addTimeline(updated, currentPeriod, timeline)
            }
        }
        timelines = updated
    }

    // A period the new timeline lacks keeps the timeline it had.
    private fun addTimeline(into: MutableMap<PeriodId, Timeline>, id: PeriodId?, timeline: Timeline) {
        if (id == null) return
        // indexOfPeriod gives -1 when the timeline lacks the period: for queue [A, B] and a
        // timeline with A only, A gets the new timeline and B keeps its old one, or is dropped if
        // it had none.
        if (timeline.indexOfPeriod(id.periodUid) != -1) {
            into[id] = timeline
        } else {
            timelines[id]?.let { into[id] = it }
        }
    }

    companion object {
        /**
         * The period of [queue] that the player plays now; with an empty queue, [playingPeriod] when
         * the player plays it; else null.
         */
        @JvmStatic
        fun findCurrentPeriod(
            player: PlaybackEngine,
            queue: List<Any?>,
            playingPeriod: PeriodId?,
            period: TimelinePeriod
        ): PeriodId? {
            val timeline = player.currentTimeline()
            // An empty timeline gives a null uid; otherwise the uid comes from the player's
            // current period index.
            val uid = if (timeline.isEmpty()) null else timeline.getPeriod(player.currentPeriodIndex(), period).uid
            for (candidate in queue) {
                if ((candidate as PeriodId).periodUid == uid) return candidate
            }
            // A queue match wins; playingPeriod is only tried when the queue is empty.
            if (queue.isEmpty() && playingPeriod != null && playingPeriod.periodUid == uid) return playingPeriod
            return null
        }
    }
}

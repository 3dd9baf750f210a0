/*
 * Exposes the timeline and period index given at construction; both fields are private, so these
 * getters are the only way to read them.
 */
package app.player

import app.media.Timeline

/** The player: its current timeline and the index of the period it plays. */
class PlaybackEngine(private var timeline: Timeline, private var periodIndex: Int) {
    fun currentTimeline(): Timeline = timeline

    fun currentPeriodIndex(): Int = periodIndex
}

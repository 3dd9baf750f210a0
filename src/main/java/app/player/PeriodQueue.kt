package app.player

import app.common.PeriodQueueTracker

/** The queue of media periods, which reports its updates to the analytics. */
class PeriodQueue(@JvmField val analytics: Analytics) {
    /** The analytics of one player: the player and its tracker of the period queue. */
    class Analytics(@JvmField val player: PlaybackEngine, @JvmField val queueTracker: PeriodQueueTracker)
}

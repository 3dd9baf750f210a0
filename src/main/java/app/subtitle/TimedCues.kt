package app.subtitle

/** Cues with the time they start and how long they last. */
class TimedCues(val cues: List<Any?>, val startTimeUs: Long, val durationUs: Long)

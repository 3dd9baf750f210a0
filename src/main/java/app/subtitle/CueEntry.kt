package app.subtitle

/** Cues queued by start time; [items] holds the cues and their duration. */
class CueEntry(val startTimeUs: Long, val items: List<Any?>)

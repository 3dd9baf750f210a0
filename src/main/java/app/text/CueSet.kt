package app.text

/** The cues shown at one time. */
class CueSet(val cues: List<Any?>, val presentationTimeUs: Long)

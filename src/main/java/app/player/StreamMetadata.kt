package app.player

/** Timed metadata found in a stream. */
class StreamMetadata(val presentationTimeUs: Long, val entries: List<Any?>)
